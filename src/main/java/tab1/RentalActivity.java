/*
 * Shows the signed-in user's rooms as a list, fetches each room's state from the server and lets
 * the user apply for, withdraw or stop a lease. On each resume, initView reads the stored user
 * data, parses the room list with Gson and calls huoqudata once per row index. huoqudata asks for
 * the room state and, for some states, calls querymtype for the lease review state; both write a
 * status string into rowzhuangtai under the row index and refresh the adapter. getView picks
 * labels, enabled buttons and a request type (sqlx, kept per row in rowsqlx) from that status, and
 * the buttons call stopzulin, which submits a lease request and then re-runs huoqudata for that
 * row.
 */
package tab1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.MainActivity;
import com.privatix.R;

import data.rentaldata;
import data.zulin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

/**
 * The activity handles its own back button through onClick, and its list rows attach their own
 * listeners.
 */
public class RentalActivity extends BaseActivity implements OnClickListener {

    private TextView  zhu_title;
    private String    xmbh;
    private String    phone;
    private Gson      gson;
    private ListView  mListView;
    /**
     * Holds the rooms in list order, so a list position is also the key used in rowzhuangtai,
     * rowsqlx, the zunlininfo entries and the zulin maps.
     */
    private ArrayList<rentaldata> collection=new ArrayList<rentaldata>();
    private String             xqmc;
    private MyAdapter          adapter;
    /**
     * Loading popup shown while stopzulin waits for the server; it is dismissed in both response
     * callbacks.
     */
    private PopupWindow        jiaz;
    /**
     * Set while a stopzulin request is in flight, so a second tap does nothing until a callback
     * clears it.
     */
    private boolean            can;
    /**
     * Intent extra that decides what back does: an empty string finishes, and any other value
     * returns to MainActivity.
     */
    private String             laiyuan;
    /**
     * The zunlininfo preferences, where getView records per-row key and iscexiao entries that
     * huoqudata reads later.
     */
    private SharedPreferences  sp;

    private Editor             editor;

    /**
     * Request type passed to stopzulin; getView assigns it while binding a row. Because every row
     * shares this one field, a branch that does not assign it leaves the value from the row bound
     * before.
     */
    private String             sqlx;
    /**
     * Status string per row index, filled asynchronously by huoqudata and querymtype and read by
     * getView to pick labels and buttons.
     */
    private HashMap<Integer, String> rowzhuangtai=new HashMap<Integer, String>();
    /**
     * The sqlx value recorded for each row at its last binding, used by that row's stop button.
     */
    private HashMap<Integer, String> rowsqlx=new HashMap<Integer, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental);

        // Only sets the title texts; the list itself is built in initView from onResume.
        initTitleBar();
    }

    private void initTitleBar() {

        zhu_title=(TextView) findViewById(R.id.title);
        // The title text, which reads "housing rental".
        zhu_title.setText("房屋租赁");
        TextView tv_goto=(TextView) findViewById(R.id.tv_goto);
        // The right-hand title button, which reads "apply for lease".
        tv_goto.setText("申请租赁");
        tv_goto.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rental, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        // initView runs on every resume, so coming back from RentalxingqingActivity reloads the
        // stored data and sends a new state request for every room.
        initView();
        super.onResume();

    }

    private void initView() {
        laiyuan=getIntent().getStringExtra("laiyuan");
        // Reads the phone number, the room list JSON (DATA), the project number and the community
        // name from the userdata preferences in one call.
        HashMap<String, String> Map=SharePerefenceUtils.getBySp(this, "userdata", "ZHSJH", "DATA", "XMBH", "XQMC");
        String data=Map.get("DATA");
        sp=getSharedPreferences("zunlininfo", MODE_PRIVATE);
        editor=sp.edit();
        xmbh=Map.get("XMBH");
        xqmc=Map.get("XQMC");
        Log.i("项目编号", xmbh);
        Log.i("小区编号编号", xqmc);
        phone=Map.get("ZHSJH");

        Log.e("data", data);
        gson=new Gson();
        // Replaces collection with a fresh list parsed from the DATA JSON array; the adapter below
        // reads this new list.
        collection=gson.fromJson(data, new TypeToken<List<rentaldata>>() {
        }.getType());
        findViewById(R.id.back).setOnClickListener(this);
        mListView=(ListView) findViewById(R.id.listView1);
        // The adapter is attached before any request is sent, so each response callback can call
        // notifyDataSetChanged on it.
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);

        // One request per room, keyed by its index; the responses arrive in any order and each
        // fills only its own entry in rowzhuangtai.
        for (int i = 0; i < collection.size(); i++) {

            rentaldata data2=collection.get(i);
            String fwbh =data2.getFWBH();
            huoqudata(fwbh,i);
            
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // An empty laiyuan only closes this screen; otherwise MainActivity is started with
                // CLEAR_TOP, which brings an existing instance forward and removes the activities
                // stacked above it.
                if(laiyuan.equals("")){
                finish();
                }else{
                    Intent intent=new Intent(this,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", "");
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Binds one row per room; getItem and getItemId return fixed values, and rows are found by
     * position alone.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return collection.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh = null;
            // A fresh row inflates rentalitem and caches its views in a ViewHolder in the tag; a
            // recycled row reuses the holder, so every field set below must be set again for each
            // position.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.rentalitem, null);
                vh.xqmc = (TextView) convertView.findViewById(R.id.xqmc);
                vh.lounum = (TextView) convertView.findViewById(R.id.lounum);
                vh.dannum = (TextView) convertView.findViewById(R.id.dannum);
                vh.roomnum = (TextView) convertView.findViewById(R.id.roomnum);
                vh.type = (TextView) convertView.findViewById(R.id.type);
                vh.data = (TextView) convertView.findViewById(R.id.data);
                vh.time = (TextView) convertView.findViewById(R.id.time);
                vh.tishi = (TextView) convertView.findViewById(R.id.tishi);
                vh.start = (TextView) convertView.findViewById(R.id.start);
                vh.stop = (TextView) convertView.findViewById(R.id.stop);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final rentaldata data = collection.get(position);
            vh.xqmc.setText(xqmc);
            vh.lounum.setText(data.getLH());
            vh.dannum.setText(data.getDY());
            vh.roomnum.setText(data.getFJH());
            final String type;
            // Only show the status once every room has been queried
            if(rowzhuangtai.size()!=0&&rowzhuangtai.size()==collection.size()){
                // For example, with three rooms and only two answers so far, the size is 2, not 3,
                // so type stays empty and no status text is written.
                type = rowzhuangtai.get(position);
                // The reviewed-and-approved state is shown as 招租 (offering for rent); every other
                // status is shown as it stands.
                if (type.equals("已审核")) {
                    vh.type.setText("招租");
                } else {

                    vh.type.setText(type);
                }
            }else{
               type=""; 
            }
            // drawable is applied to buttons that are made clickable below, and drawable1 to
            // buttons that stay disabled.
            final Drawable drawable = getResources().getDrawable(R.drawable.bg_btn_orange);
            final Drawable drawable1 = getResources().getDrawable(R.drawable.bg_btn_hui);
            // For an approved row, start submits request type 2 right away; otherwise the owner
            // type ZHLX decides: 1 opens the application screen, 2 and any other non-null value
            // show a refusal toast, and null does nothing.
            vh.start.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (type.equals("已审核")) {
                        // Assigns the shared sqlx field as well, so rows bound after this tap see
                        // 2 as the leftover value.
                        sqlx ="2";
                        stopzulin(data, position, sqlx);
                    } else {

                        String zhlx = data.getZHLX();

                        if (zhlx != null) {

                            if (zhlx.equals("1")) {

                                // Passes the row's fields and current status to the application
                                // screen; the row index goes under the extra key postion as
                                // written, so the receiver must read that exact key.
                                Intent intent =
                                    new Intent(RentalActivity.this,
                                               RentalxingqingActivity.class);
                                intent.putExtra("XQMC", xqmc);
                                intent.putExtra("LH", data.getLH());
                                intent.putExtra("DY", data.getDY());
                                intent.putExtra("FJH", data.getFJH());
                                intent.putExtra("SHZT", rowzhuangtai.get(position));
                                intent.putExtra("LXDH", data.getLXDH());
                                intent.putExtra("FWBH", data.getFWBH());
                                intent.putExtra("HX", data.getHX());
                                intent.putExtra("FJLX", data.getFJLX());
                                intent.putExtra("type", type);
                                intent.putExtra("postion", position);

                                startActivity(intent);

                            } else if (zhlx.equals("2")) {

                                ToastUtils.show(RentalActivity.this, "您是业主的家人,不能申请租赁");
                            } else {

                                ToastUtils.show(RentalActivity.this, "您不是业主,不能申请租赁");
                            }
                        }
                    }
                }
            });

            // Uses the request type recorded for this row at its last binding, not the shared
            // field's current value.
            vh.stop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    stopzulin(data, position, rowsqlx.get(position));

                }

            });
            // setOnClickListener makes a view clickable, so both buttons are turned off here, and
            // only the branches below turn them back on for states that allow them.
            vh.start.setClickable(false);
            vh.stop.setClickable(false);
            // When some but not all rooms have answered, type is empty and the row falls to the
            // final else branch.
            if (rowzhuangtai.size()!=0) {
                // Under review: start is greyed out, and stop becomes a withdraw button with
                // request type 3.
                if (type.equals("审核中")) {
                    vh.start.setBackgroundDrawable(drawable1);
                    vh.start.setClickable(false);

                    vh.start.setText("申请租赁");
                    vh.stop.setBackgroundDrawable(drawable);
                    vh.stop.setText("撤销");
                    sqlx = "3";
                    vh.stop.setClickable(true);
                    vh.tishi.setText("信息已提交,等待审核..");
                    // Stores the row index and iscexiao "1" in zunlininfo; huoqudata later reads
                    // these for rented or self-occupied rooms to decide whether to ask for the
                    // review state again.
                    editor.putInt("key" + position, position);
                    editor.putString("iscexiao" + position, "1");
                    editor.commit();
                    Log.i("又进来", "有进来");
                }else if(type.equals("未租")){
                    vh.start.setBackgroundDrawable(drawable);
                    vh.start.setClickable(true);
                    vh.start.setText("申请租赁");
                    vh.stop.setBackgroundDrawable(drawable);
                    vh.stop.setClickable(true);
                    vh.stop.setText("自住");
                    sqlx ="2";
                    vh.tishi.setText("");
                }
                else if (type.equals("已审核")) {
                    vh.start.setBackgroundDrawable(drawable);
                    vh.start.setClickable(true);

                    vh.start.setText("停租");
                    vh.stop.setBackgroundDrawable(drawable);
                    sqlx = "4";
                    vh.stop.setClickable(true);
                    vh.stop.setText("已出租");
                    vh.tishi.setText("已审核通过..");
                    editor.putInt("key" + position, position);
                    editor.putString("iscexiao" + position, "0");
                    editor.commit();

                } else if (type.equals("未通过")) {

                    Log.i("未通过", "未通过");
                    vh.start.setBackgroundDrawable(drawable);
                    vh.start.setClickable(true);
                    vh.start.setText("申请租赁");
                    vh.stop.setBackgroundDrawable(drawable1);
                    vh.stop.setClickable(false);
                    vh.tishi.setText("审核未通过...");
                    editor.putInt("key" + position, position);
                    editor.putString("iscexiao" + position, "1");
                    editor.commit();

                } else if (type.equals("自住")) {


                    vh.start.setBackgroundDrawable(drawable);
                    vh.start.setClickable(true);
                    vh.start.setText("申请租赁");
                    vh.stop.setBackgroundDrawable(drawable1);
                    vh.stop.setClickable(false);
                    Log.i("自住", "zizhu");
                    vh.tishi.setText("");


                } else if(type.equals("已租")){
                    vh.start.setBackgroundDrawable(drawable);
                    vh.start.setClickable(true);
                    vh.start.setText("重新申请");
                    vh.stop.setBackgroundDrawable(drawable);
                    vh.stop.setClickable(true);
                    vh.stop.setText("停租");
                    vh.tishi.setText("已出租");
                    sqlx="2";
                }else {
                    vh.start.setBackgroundDrawable(drawable);
                    vh.start.setClickable(true);
                    vh.start.setText("申请租赁");
                    vh.stop.setBackgroundDrawable(drawable1);
                    vh.stop.setClickable(false);
                    vh.tishi.setText("");
                    vh.type.setText("自住");

                }
            }
            // Records the request type for the stop button of this row; when several rows are
            // bound in one pass, the result for branches that skip sqlx depends on binding order.
            rowsqlx.put(position, sqlx);

            return convertView;
        }

    }

    /**
     * Cached child views of one rentalitem row, stored in the row's tag.
     */
    public class ViewHolder {
        TextView xqmc;
        TextView lounum;
        TextView dannum;
        TextView roomnum;
        TextView type;
        TextView data;
        TextView time;
        TextView tishi;
        TextView start;
        TextView stop;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same laiyuan rule as the back button and reports the event as
        // handled, so the default back handling does not also run.
        boolean dealt = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           
            if(laiyuan.equals("")){
                finish();
                }else{
                    Intent intent=new Intent(this,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", "");
                    startActivity(intent);
                }
            dealt = true;
        } else {
            dealt = super.onKeyDown(keyCode, event);
        }
        return dealt;

    }

    // Queries the lease review state (SHZT) of a room and stores it in rowzhuangtai
    private void querymtype(String fwbh, int position) {
        // Without a connection, only a toast is shown and the row's status is left as it was.
        boolean netConnected = NetUtils.isNetConnected(RentalActivity.this);
        if (netConnected) {
            // DQSJ is the current local time as 14 digits, for example 14:05:09 ends in 140509,
            // and the MD5 field signs code followed by that same timestamp.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
            String longtime=simpleDateFormat.format(new Date());
            Map<String, String> map=new HashMap<String, String>();
            map.put("XMBH", xmbh);
            map.put("FWBH", fwbh);
            map.put("ZHSJH", phone);
            map.put("DQSJ", longtime);
            map.put("MD5", MD5.getMessageDigest((code + longtime).getBytes()));
            HTTPUtils.postVolley("http://rental-app.example:8099/app/app_Lease_sle", map, new VolleyListener() {

                @Override
                public void onResponse(String response) {
                    try {
                        // The response is URL-decoded and parsed as a JSON array; only the first
                        // object's STATUS and the first DATA entry are read.
                        String temp=URLDecoder.decode(response, "utf-8");
                        Log.e("1111111", temp);
                        JSONArray jsonArray=new JSONArray(temp);
                        JSONObject jobject=jsonArray.getJSONObject(0);
                        String status=jobject.getString("STATUS");
                        if (status.equals("1")) {
                            JSONArray arr = jobject.getJSONArray("DATA");
                            JSONObject obj = arr.getJSONObject(0);
                            String shzt = obj.getString("SHZT");
                            Log.e("审核状态", shzt);
                            
                            // The review code SHZT maps to a row status: 1 is under review, 2 is
                            // approved, 3 is rejected, and any other value is not rented.
                            if (shzt.equals("1")) {
                                Log.i("审核中", "审核中");
                                rowzhuangtai.put(position, "审核中");
                            } else if (shzt.equals("2")) {

                                rowzhuangtai.put(position, "已审核");

                                // Setting the zulin flags to "0" means a later huoqudata pass for
                                // this position does not re-query through the isyizu or iszizhu
                                // checks.
                                zulin.iszizhu.put(position, "0");
                               zulin.isyizu.put(position,"0");
                            } else if (shzt.equals("3")) {
                                rowzhuangtai.put(position, "未通过");
                                zulin.iszizhu.put(position, "0");
                                zulin.isyizu.put(position,"0");
                                Log.i("经过", "未通过");
                            } else {
                                rowzhuangtai.put(position, "未租");
                                
                            }

                        }
                        // The refresh runs even when STATUS is not 1, so the row is rebound with
                        // whatever status it already had.
                        adapter.notifyDataSetChanged();
                     

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request leaves rowzhuangtai without an entry for this position, so the
                // all-rows check in getView keeps statuses hidden.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } else {
            ToastUtils.show(RentalActivity.this, "请连接网络");

        }
    }

  


    // Queries the room state (FJZT) and, where needed, its lease review state
    private void huoqudata(String fwbh,int position) {
        // Builds the same signed request as querymtype (project, room, phone, timestamp, MD5)
        // against the room-information endpoint.
        boolean netConnected = NetUtils.isNetConnected(this);
        if(netConnected){
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
            String longtime=simpleDateFormat.format(new Date());
            Map<String, String> parms=new HashMap<String, String>();
            parms.put("XMBH", xmbh);
            parms.put("FWBH", fwbh);
            parms.put("ZHSJH", phone);
            parms.put("DQSJ", longtime);
            parms.put("MD5", MD5.getMessageDigest((code + longtime).getBytes()));
            HTTPUtils.postVolley("http://rental-app.example:8099/app/app_fwbh_info", parms, new VolleyListener() {
                
                @Override
                public void onResponse(String response) {
                    try {
                        String temp=URLDecoder.decode(response, "utf-8");
                        Log.e("1111111", temp);
                        JSONArray jsonArray=new JSONArray(temp);
                        JSONObject jobject=jsonArray.getJSONObject(0);
                        String status=jobject.getString("STATUS");
                    
                        if (status.equals("1")) {
                            JSONArray arr = jobject.getJSONArray("DATA");
                            JSONObject obj = arr.getJSONObject(0);
                            String fjzt = obj.getString("FJZT");
                            
                            
                            // FJZT 1 hands the row to querymtype, which sets the status from the
                            // review state.
                            if (fjzt.equals("1")) {
                                querymtype(fwbh, position);
                                
                                
                            } else if (fjzt.equals("3")) {
                                // FJZT 3 marks the row rented. The stored key (-1 if never
                                // written) and its iscexiao flag are copied into zulin.hash_zulin,
                                // and then the entry for this position is read back. For example,
                                // key2=2 and iscexiao2="1" give hash_zulin {2:"1"}, so the review
                                // state is queried again.
                                rowzhuangtai.put(position, "已租");
                                SharedPreferences sp =getSharedPreferences("zunlininfo", MODE_PRIVATE);
                                int key = sp.getInt("key" + position, -1);
                                String cexiao =sp.getString("iscexiao" + position, null);
                                zulin.hash_zulin.put(key,cexiao);
                   
                                String cexiaoname = zulin.hash_zulin.get(position);

                                Log.i("已租审核状态", cexiaoname + " " + position + "ccc" + zulin.hash_zulin.toString());
                                Log.i("已租撤销状态", zulin.iszizhu.get(position)+" " + position);
                                adapter.notifyDataSetChanged();
                                // This expects zulin.isyizu to hold an entry for this position;
                                // "1" forces a review query, otherwise a stored iscexiao of "1"
                                // does.
                                if (zulin.isyizu.get(position).equals("1")) {
                                    querymtype(fwbh, position);
                                
                                } else {
                                    if (cexiaoname != null) {
                                        if (cexiaoname.equals("1")) {
                                            querymtype(fwbh, position);
                                    
                                        }
                                      
                                }

                            } } else if (fjzt.equals("2")) {
                                // FJZT 2 marks the row self-occupied and applies the same re-query
                                // rule, using zulin.iszizhu in place of isyizu.
                                rowzhuangtai.put(position, "自住");
                                SharedPreferences sp = getSharedPreferences("zunlininfo", MODE_PRIVATE);
                                int key = sp.getInt("key" + position, -1);
                                String cexiao = sp.getString("iscexiao" + position, null);

                                zulin.hash_zulin.put(key, cexiao);

                                String cexiaoname = zulin.hash_zulin.get(position);
                               
                                adapter.notifyDataSetChanged();
                                Log.i("审核状态", cexiaoname + " " + position + "ccc" + zulin.hash_zulin.toString());
                                Log.i("撤销状态", zulin.iszizhu.get(position)+" " + position);
                                if (zulin.iszizhu.get(position).equals("1")) {
                                    querymtype(fwbh, position);
                               
                                } else {
                                    if (cexiaoname != null) {
                                            if (cexiaoname.equals("1")) {
                                                
                                                querymtype(fwbh, position);

                                            }
                                 
                                } 
                            }
                           

                        }
                            else{
                                // Any other FJZT value marks the room 未售 (unsold), which getView
                                // shows through its final else branch.
                                rowzhuangtai.put(position, "未售");
                                adapter.notifyDataSetChanged();
                                
                            }

                        
                    }else{
                        // A non-1 STATUS shows the server's ERROR text together with the status
                        // code.
                        ToastUtils.showerror(RentalActivity.this, jobject.getString("ERROR"), status);
                            
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
                @Override
                public void onErrorResponse(VolleyError error) {
                    
                }
            });
        }
        else{
            ToastUtils.show(this, "请连接网络");
            
        }
    }

    
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Submits a lease request for one room, with shenqingleixing sent as SQLX (2, 3 or 4 from
     * getView). Room details come from the row, and the project and phone number come from the
     * userdata preferences.
     */
    private void stopzulin(final rentaldata rentaldata, final int position,
            String shenqingleixing) {
        boolean netConnected = NetUtils.isNetConnected(RentalActivity.this);
        if (netConnected) {
            // While can is true, a tap does nothing; the flag is cleared in the response callbacks
            // below.
            if (!can) {
                can = true;
                jiaz = PopUtils.jiaz(RentalActivity.this, "请稍等");
                jiaz.showAtLocation(mListView, Gravity.CENTER, 0, 0);
                HashMap<String, String> map=SharePerefenceUtils.getBySp(RentalActivity.this, "userdata", "ZHSJH", "XMBH", "FWBH", "FJLX", "HX", "KFSD");
                SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyyMMddHHmmss");
                String longtime = simpleDateFormat.format(new Date());
                Map<String, String> params =new HashMap<String, String>();
                params.put("XMBH", map.get("XMBH"));
                params.put("ZHSJH", map.get("ZHSJH"));
                params.put("FWBH", rentaldata.getFWBH());
                params.put("SQLX", shenqingleixing);
                params.put("FJLX", rentaldata.getFJLX());
                params.put("HX", rentaldata.getHX());
                params.put("KFSD", rentaldata.getKFSD());
                params.put("LXDH", map.get("ZHSJH"));
                // The server keys ZDZJ and ZGZJ take the row's QSZJ and JZZJ values.
                params.put("ZDZJ", rentaldata.getQSZJ());
                params.put("ZGZJ", rentaldata.getJZZJ());
                params.put("ZXZK", rentaldata.getZXZK());
                params.put("SFYSWT", rentaldata.getSFYSWT());
                params.put("DQSJ", longtime);
                // Signed the same way as the query requests: MD5 of code followed by the 14-digit
                // timestamp sent as DQSJ.
                params.put("MD5",
                           MD5.getMessageDigest((code + longtime).getBytes()));

                Log.e("1111111", params.toString());

                HTTPUtils.postVolley("http://rental-app.example:8099/app/app_Lease_req.do",
                                     params, new VolleyListener() {

                                         @Override
                                         public void onResponse(String response) {
                                             try {
                                                 String temp=URLDecoder

                                                     .decode(response, "utf-8");
                                                 Log.e("1111111", temp);
                                                 JSONArray jsonArray =new JSONArray(temp);

                                                 JSONObject jobject =jsonArray.getJSONObject(0);
                                                 String status=jobject.getString("STATUS");

                                                 // On success, the row is reloaded through huoqudata
                                                 // after 500 ms, which refreshes its status and
                                                 // buttons.
                                                 if (status.equals("1")) {
                                                     ToastUtils.showtoast(RentalActivity.this, "提交成功");
                                                     zhu_title.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             // 刷新
                                                             huoqudata(rentaldata.getFWBH(), position);
                                                         }
                                                     }, 500L);
                                                 } else {
                                                     ToastUtils.showerror(RentalActivity.this, jobject.getString("ERROR"), status);
                                                 }
                                                 // The popup is dismissed and the guard cleared
                                                 // whether the server accepted the request or
                                                 // returned an error.
                                                 jiaz.dismiss();
                                                 can = false;
                                             } catch (UnsupportedEncodingException e) {
                                                 e.printStackTrace();
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                                 // An unreadable response takes the same path as a
                                                 // network failure, which clears the guard and shows
                                                 // 提交失败 (submission failed).
                                                 onErrorResponse(null);
                                             }
                                         }

                                         @Override
                                         public void onErrorResponse(VolleyError error) {
                                             // Clearing can here lets the user tap again after a
                                             // failed submission.
                                             can = false;
                                             jiaz.dismiss();
                                             ToastUtils.showtoast(RentalActivity.this, "提交失败"); }
                                     });
            }
        } else {
            ToastUtils.show(RentalActivity.this, "请连接网络");
        }
    }

}
