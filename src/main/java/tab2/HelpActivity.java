/*
 * Shows one community post (a help request or a shared item) and its comment thread, and lets the
 * user post top-level comments or replies. initTitleBar reads the post id from the launching
 * intent, then initView builds a header for the post body and images and starts two requests:
 * huoqudata fills the header, and hdpldata loads comments into collectionlist. Both lists share
 * tplist (image names) and collectionlist (comments) through MyAdapter and GridAdapter. Sending a
 * comment goes through huoqupinglundata, which is guarded by the pingluncan flag and reloads the
 * first page on success.
 */
package tab2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.FenxActivity;
import com.privatix.ImagexqActivity;
import com.privatix.R;

import data.helpdata;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CircularImage;
import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;
import util.emojiUtils;
import util.listview.XListView;

/**
 * Acts as the XListView's refresh and load-more listener and as the click handler for the back
 * button and the send-comment button.
 */
public class HelpActivity extends BaseActivity implements XListView.IXListViewListener,OnClickListener{
    private TextView zhu_title;
    private LinearLayout heandsspxq;
    private GridAdapter adapter1;
    private EditText helpcontent;
    private LinearLayout linexian;
    /**
     * Holds only the most recent page parsed from the comment response; collectionlist keeps all
     * pages shown so far.
     */
    private ArrayList<helpdata> collection=new ArrayList<>();
    /**
     * Backs MyAdapter; a pull-to-refresh clears it, and load-more appends to it, with its last
     * element setting the start time of the next page.
     */
    private ArrayList<helpdata> collectionlist=new ArrayList<>();
    private String sspbh;
    private String xmbh;
    /**
     * Share payload read by the share button: index 0 is the post text, 1 a title, 2 the first
     * small image name.
     */
    private ArrayList<String> collectionfenx=new ArrayList<>();
    /**
     * Image names in the order XTP1–4 then TP1–4, with blanks skipped; the grid shows the first
     * half and the image viewer gets the second half.
     */
    private ArrayList<String> tplist=new ArrayList<>();
    private TextView yonghunichen;
    private TextView yonghutime;
    private TextView yonghuneirong;
    private CircularImage headimage;
    private GridView helpgrid;
    private TextView pinglunshu;
    private XListView mListView;
    private MyAdapter adapter;
    private EditText mpartypl;
    private PopupWindow pop;
    private boolean pingluntype;
    /**
     * Stays 0 until a comment's reply icon is tapped, which sets it to 100; a nonzero value lets
     * the send step treat the text as a reply.
     */
    private int plsn=0;
    /**
     * Reply prefix put into the input box when a reply starts; its length is cut from the front of
     * the text before sending.
     */
    private String nr="";
    /**
     * Comment being replied to; its id, name, nickname and phone become the BPL* fields of the
     * reply request.
     */
    private helpdata huifupl;
    private PopupWindow jiaz;
    /**
     * True while a comment post is in flight, so repeated taps on send don't start a second
     * request.
     */
    private boolean pingluncan;
    private TextView yuedushu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Must run before initView, because it sets sspbh, which every request built in initView
        // sends.
        initTitleBar();
        initView();
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        linexian=(LinearLayout) findViewById(R.id.linexian);
        mListView = (XListView) findViewById(R.id.xListView1);
//        上拉加载
        mListView.setPullLoadEnable(true);
        // Seeds three empty entries so the share button can read indices 0 to 2 even if the
        // details request has not answered yet.
        collectionfenx.add(0,"");
        collectionfenx.add(1, "");
        collectionfenx.add(2,"");
        mpartypl=(EditText) findViewById(R.id.partypl);
        findViewById(R.id.partyplok).setOnClickListener(this);
        // The post itself is rendered as a list header, so it scrolls together with the comments
        // below it.
        View headview = getLayoutInflater().inflate(R.layout.headhelp, null);
        heandsspxq=(LinearLayout) headview.findViewById(R.id.sspxq);
        headview.findViewById(R.id.fenx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the share payload, the post id and type "2" to the share screen, which
                // slides in from the bottom.
                Intent intent = new Intent(HelpActivity.this, FenxActivity.class);
                intent.putExtra("SSPNR",collectionfenx.get(0));
                intent.putExtra("SSPBT",collectionfenx.get(1));
                intent.putExtra("TP",collectionfenx.get(2));
                intent.putExtra("sspbh",sspbh);
                intent.putExtra("type","2");
                startActivity(intent);
                HelpActivity.this.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
            }
        });
        headimage=(CircularImage)headview.findViewById(R.id.yonghuimage);
        yonghunichen=(TextView) headview.findViewById(R.id.yonghunichen);
        yonghutime=(TextView) headview.findViewById(R.id.yonghutime);
        pinglunshu=(TextView)headview.findViewById(R.id.pinglunshu);
        yuedushu=(TextView)headview.findViewById(R.id.yuedushu);
        yonghuneirong=(TextView) headview.findViewById(R.id.yonghuneirong);
        helpgrid=(GridView) headview.findViewById(R.id.helpgrid);
        adapter1 = new GridAdapter();
        helpgrid.setAdapter(adapter1);
        helpgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(HelpActivity.this,ImagexqActivity.class);
                // Passes the second half of tplist as TP0, TP1, …; for example, with 3 XTP and 3
                // TP names tplist has 6 entries, so TP0–TP2 come from tplist[3..5], and TPtype is
                // the tapped grid position.
                for(int i=0;i<tplist.size()/2;i++){
                    intent.putExtra("TP"+i,tplist.get(tplist.size()/2+i));
                }
                intent.putExtra("TPtype",position);
                startActivity(intent);
            }
        });
        // Adds the header before the adapter is set, then starts the details request and the first
        // comment page.
        mListView.addHeaderView(headview);
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        huoqudata();
        hdpldata(1);
    }
    private void initTitleBar() {
        Intent intent =getIntent();
        // SSPBH identifies the post for all three endpoints; SSPLB "1" selects the first title,
        // and any other value selects the second.
        sspbh=intent.getStringExtra("SSPBH");
        String ssplb=intent.getStringExtra("SSPLB");
        zhu_title=(TextView)findViewById(R.id.title);
        if(ssplb.equals("1")){
            zhu_title.setText("帮帮忙");
        }else {
            zhu_title.setText("社区分享");
        }
    }
    /**
     * Loads the post details when online; without a network it only shows a toast and leaves the
     * header hidden.
     */
    private void huoqudata() {
        boolean connected=NetUtils.isNetConnected(this);
        if(connected){
            HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,"userdata", "ZHSJH", "XMBH", "ZHTXURL");
            xmbh=bySp.get("XMBH");
            final String  phone=bySp.get("ZHSJH");
            SimpleDateFormat strdate = new SimpleDateFormat("yyyyMMddHHmmss");
            final String longtime = strdate.format(new Date());
            Map<String, String> map = new HashMap<String, String>();
            map.put("XMBH", xmbh);
            map.put("ZHSJH", phone);
            map.put("SSPBH", sspbh);
            map.put("DQSJ", longtime);
            // Each request is signed by hashing the inherited code value joined with the same DQSJ
            // timestamp sent in the map, so the MD5 field and DQSJ must use one timestamp.
            String time1=code + longtime;
            String md5=MD5.getMessageDigest(time1.getBytes());
            map.put("MD5", md5);
            HTTPUtils.postVolley("http://www.neighbors.example:8099/portal/app/app_sspmx.do", map, new VolleyListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {

                }

                @Override
                public void onResponse(String arg0) {

                    try {
                        // The response body is URL-encoded, so it is decoded before it is parsed
                        // as a JSON array whose first object carries STATUS.
                        String s=URLDecoder.decode(arg0,"utf-8");
                        Log.e("1111111", s);
                        JSONArray json = new JSONArray(s);
                        JSONObject jsonobj = json.getJSONObject(0);
                        String status = jsonobj.getString("STATUS");
                        if (status.equals("1")) {
                            String SSPNR=jsonobj.getString("SSPNR");
                            // These inserts place the real text and first image name in front of
                            // the seeded blanks, so index 0 and index 2 hold the loaded values the
                            // share button reads.
                            collectionfenx.add(0,SSPNR);
                            collectionfenx.add(1,"");
                            String FBRNC = jsonobj.getString("FBR");
                            String FBSJ = jsonobj.getString("FBSJ");
                            String tx=jsonobj.getString("TX");
                            final String xtp1=jsonobj.getString("XTP1");
                            collectionfenx.add(2,xtp1);
                            // Each of the eight image fields is added only when non-blank, so
                            // tplist can hold anywhere from 0 to 8 names.
                            if(!xtp1.equals("")){tplist.add(xtp1);}
                            String xtp2=jsonobj.getString("XTP2");
                            if(!xtp2.equals("")){tplist.add(xtp2);}
                            String xtp3=jsonobj.getString("XTP3");
                            if(!xtp3.equals("")){tplist.add(xtp3);}
                            String xtp4=jsonobj.getString("XTP4");
                            if(!xtp4.equals("")){tplist.add(xtp4);}
                            String tp1=jsonobj.getString("TP1");
                            if(!tp1.equals("")){tplist.add(tp1);}
                            String tp2=jsonobj.getString("TP2");
                            if(!tp2.equals("")){tplist.add(tp2);}
                            String tp3=jsonobj.getString("TP3");
                            if(!tp3.equals("")){tplist.add(tp3);}
                            String tp4=jsonobj.getString("TP4");
                            if(!tp4.equals("")){tplist.add(tp4);}
                            String YDSL=jsonobj.getString("YDSL");
                            yuedushu.setText(YDSL);
                            UILUtils.displayImagetx("http://www.neighbors.example:8080/portal/uploadFiles/uploadImgs/TX/"+tx, headimage);
                            // Waits 500 ms so the grid has been laid out and getWidth is non-zero
                            // before the height is set from it.
                            helpgrid.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int width=helpgrid.getWidth();
                                    LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)helpgrid.getLayoutParams();
                                    // Sizes the grid as one or two rows of square-ish cells: 8
                                    // names give 8/2 = 4 cells, which is more than 3, so the
                                    // height is width*2/3; 6 names give 3 cells, so the height is
                                    // width/3.
                                    if(tplist.size()/2>3){
                                        param.height=width*2/3;
                                    }else {
                                        param.height=width/3;
                                    }
                                    helpgrid.setLayoutParams(param);
                                }
                            },500);
                            heandsspxq.setVisibility(View.VISIBLE);
                            // FBSJ uses the yyyyMMddHHmmss layout, so characters 4–5, 6–7, 8–9 and
                            // 10–11 give "MM-dd  HH:mm"; a shorter string would throw here.
                            String fbday = FBSJ.substring(4, 6) + "-" + FBSJ.substring(6, 8) + "  "
                                    + FBSJ.substring(8, 10) + ":" + FBSJ.substring(10, 12);
                            yonghunichen.setText(FBRNC);
                            yonghutime.setText(fbday);
                            // Stored text carries emoji in filtered form; UnfilterEmoji turns it
                            // back for display, mirroring filterEmoji on send.
                            String unfilterEmoji=emojiUtils.UnfilterEmoji(SSPNR);
                            yonghuneirong.setText(unfilterEmoji);
                            mListView.setAdapter(adapter);
                            linexian.setVisibility(View.VISIBLE);
                            adapter1.notifyDataSetChanged();
                        }else{
                            // On a non-"1" status the server's ERROR text and status code are
                            // shown to the user.
                            String error=jsonobj.getString("ERROR");
                            ToastUtils.showerror(HelpActivity.this,error,status);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }else {
            ToastUtils.show(HelpActivity.this,"请连接网络");
        }

    }
    /**
     * Loads one page of up to 10 comments; type 1 is a refresh from the current time and replaces
     * the list, while any other type continues from the last loaded comment and appends.
     */
    private void hdpldata(final int type) {
        boolean connected=NetUtils.isNetConnected(this);
        if(connected){
            HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this, "userdata", "ZHSJH", "XMBH");
            xmbh = bySp.get("XMBH");
            Map<String, String> map = new HashMap<String, String>();
            SimpleDateFormat strdate = new SimpleDateFormat("yyyyMMddHHmmss");
            String longtime = strdate.format(new Date());
            String qstime;
            // 下拉刷新
            if (type == 1) {
                qstime = strdate.format(new Date());
            } else {
                // Uses the PLSJ of the last loaded comment as the start time, so the server
                // returns the next 10 from there; with an empty list it falls back to now.
                int kq = collectionlist.size();
                if (kq > 0) {
                    helpdata photodata = collectionlist.get(collectionlist.size() - 1);
                    qstime = photodata.getPLSJ();
                } else {
                    qstime = strdate.format(new Date());
                }
            }
            map.put("XMBH", xmbh);
            map.put("ZHSJH", bySp.get("ZHSJH"));
            map.put("SSPBH", sspbh);
            map.put("QSSJ", qstime);
            map.put("TS", "10");
            map.put("DQSJ", longtime);
            String time1 = code + longtime;
            String md5 = MD5.getMessageDigest(time1.getBytes());
            map.put("MD5", md5);
            HTTPUtils.postVolley("http://www.neighbors.example:8099/portal/app/app_ssppl_list.do", map, new VolleyListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    onLoad();
                }

                @Override
                public void onResponse(String arg0) {
                    try {
                        String s = URLDecoder.decode(arg0, "utf-8");
                        Log.e("1111111", s);
                        JSONArray json = new JSONArray(s);
                        JSONObject json0 = json.getJSONObject(0);
                        String status = json0.getString("STATUS");
                        if (status.equals("1")) {
                            String DATA = json0.getString("DATA");
                            String PLZS = json0.getString("PLZS");
                            Gson gson = new Gson();
                            // Gson maps the DATA string, which is itself a JSON array, into
                            // helpdata objects.
                            collection = gson.fromJson(DATA, new TypeToken<List<helpdata>>() {
                            }.getType());
                            // Clearing happens only after a successful response, so a failed
                            // refresh keeps the old comments visible.
                            if (type == 1) {
                                collectionlist.clear();
                            }
                            // PLZS is the server's comment total, not the size of collectionlist.
                            collectionlist.addAll(collection);
                            adapter.notifyDataSetChanged();
                            pinglunshu.setText(PLZS);

                        }
                        // Stops the refresh and load-more spinners whether or not the status was
                        // "1"; a parse error skips this call.
                        onLoad();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            ToastUtils.show(HelpActivity.this, "请连接网络");
            onLoad();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }
    /**
     * Renders one comment row from collectionlist and makes its reply icon start a reply to that
     * comment.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return collectionlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: a new row is inflated only when convertView is null,
            // otherwise the cached child views are taken from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.partyxqitem, null);
                holder.user1=(TextView) convertView.findViewById(R.id.user1);
                holder.user2=(TextView) convertView.findViewById(R.id.user2);
                holder.hftime1=(TextView) convertView.findViewById(R.id.hftime1);
                holder.hfcontent=(TextView) convertView.findViewById(R.id.hfcontent);
                holder.helppinglun=(ImageView) convertView.findViewById(R.id.helppinglun);
                holder.circularImage1=(ImageView) convertView.findViewById(R.id.circularImage1);
                holder.huifutype=(TextView) convertView.findViewById(R.id.huifutype);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();

            }
            final helpdata hdata=collectionlist.get(position);
            String FPLR1=hdata.getPLRXM();
            final String fplsj=hdata.getPLSJ();
            String  fBPLRNC=hdata.getBPLRXM();
            String PLNR=hdata.getPLNR();
            // PLSJ is in yyyyMMddHHmmss form, cut to "MM-dd  HH:mm" the same way as the post time.
            String fday = fplsj.substring(4, 6) + "-" + fplsj.substring(6, 8) + "  "
                    + fplsj.substring(8, 10) + ":" + fplsj.substring(10, 12);
            holder.user1.setText(FPLR1);
            // A non-blank BPLRXM means this comment replies to someone, so the reply marker is
            // shown; INVISIBLE keeps its space so the rows stay aligned.
            if(!fBPLRNC.equals("")){
                holder.huifutype.setVisibility(View.VISIBLE);
            }else{
                holder.huifutype.setVisibility(View.INVISIBLE);
            }
            holder.user2.setText(fBPLRNC);
            holder.hftime1.setText(fday);
            String unfilterEmoji=emojiUtils.UnfilterEmoji(PLNR);
            holder.hfcontent.setText(unfilterEmoji);
            // Puts focus in the shared input box, fills it with the reply prefix, puts the cursor
            // after it and opens the keyboard.
            holder.helppinglun.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mpartypl.setFocusable(true);
                    mpartypl.setFocusableInTouchMode(true);
                    mpartypl.requestFocus();
                    mpartypl.findFocus();
                    nr="回复:"+hdata.getPLRXM()+"  ";
                    mpartypl.setText(nr);
                    mpartypl.setSelection(nr.length());
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mpartypl, 2);
                    // Records the target and flags reply mode; huoqupinglundata reads both on
                    // send.
                    huifupl=hdata;
                    plsn=100;
                }
            });
            UILUtils.displayImagetx("http://www.neighbors.example:8080/portal/uploadFiles/uploadImgs/TX/"+hdata.getTX(),holder.circularImage1);
            return convertView;
        }
    }
    /**
     * Image grid in the header; it shows one cell for each pair in tplist, so an odd count drops
     * the last name.
     */
    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tplist.size()/2;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1 = null;
            if (convertView == null) {
                holder1 = new ViewHolder1();
                convertView = getLayoutInflater().inflate(R.layout.sspxqimageitem, null);
                holder1.sspxqimage=(ImageView) convertView.findViewById(R.id.sspxqimage);
                convertView.setTag(holder1);
            }else{
                holder1 = (ViewHolder1) convertView.getTag();
            }
            // Loads tplist[position] from a folder named by xmbh, which is set by the details
            // request.
            UILUtils.displayImage("http://www.neighbors.example:8080/portal/uploadFiles/uploadImgs/"+xmbh+"/"+tplist.get(position),holder1.sspxqimage);
            return convertView;
        }
    }
    /**
     * Called after every comment load, on success, failure and offline, so the XListView spinners
     * never stay running.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Pull-down reloads the newest page and replaces the list.
        hdpldata(1);
    }

    @Override
    public void onLoadMore() {
        // Pull-up fetches the page after the last loaded comment.
        hdpldata(2);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.partyplok:
                String plnr=mpartypl.getText().toString();
                String plnr1=emojiUtils.filterEmoji(plnr);
                // The empty check uses the raw text, but the emoji-filtered text is what gets
                // sent.
                if(plnr.equals("")){
                    ToastUtils.show(this,"请输入评论内容");
                    return;
                }
                huoqupinglundata(plnr1);
                break;
            default:
                break;
        }
    }
    public class ViewHolder1{
        private ImageView sspxqimage;
    }
    public class ViewHolder {
        TextView user1;
        TextView user2;
        TextView hftime1;
        ImageView helppinglun;
        TextView huifutype;
        ImageView circularImage1;
        TextView hfcontent;
    }
    /**
     * Posts a comment or a reply; shows a "sending" popup centred on the header and always
     * dismisses it through the response or error callback.
     */
    private void huoqupinglundata(String plnr) {
        boolean connected = NetUtils.isNetConnected(this);
        if (connected) {
            // Ignores the tap while a previous post is still pending; the flag is cleared in both
            // callbacks.
            if(!pingluncan){
                pingluncan=true;
                jiaz=PopUtils.jiaz(this,"正在发送");
                jiaz.showAtLocation(heandsspxq, Gravity.CENTER, 0, 0);
                HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this, "userdata", "ZHSJH", "XMBH", "ZHTXURL","ZHXM","ZHNC");
                xmbh = bySp.get("XMBH");
                final String phone = bySp.get("ZHSJH");
                SimpleDateFormat strdate = new SimpleDateFormat("yyyyMMddHHmmss");
                final String longtime = strdate.format(new Date());
                Map<String, String> map = new HashMap<String, String>();
                try {
                    // Name, nickname and comment text are URL-encoded here because the server
                    // URL-encodes its replies and expects encoded fields.
                    String ZHXM=URLEncoder.encode(bySp.get("ZHXM"), "UTF-8");
                    String PLRNC=URLEncoder.encode(bySp.get("ZHNC"), "UTF-8");
                    map.put("XMBH", xmbh);
                    map.put("ZHSJH", phone);
                    map.put("SSPBH", sspbh);
                    map.put("PLRXM", ZHXM);
                    map.put("PLRNC", PLRNC);
                    map.put("PLRSJH", phone);
                    map.put("PLRIP", "");
                    // Reply mode needs both a prior reply tap (plsn nonzero) and the prefix still
                    // present in the text; otherwise the comment is sent as top-level.
                    if(plnr.contains(nr)&&plsn!=0){
                        helpdata hdata1 = huifupl;
                        String FPLR = URLEncoder.encode(hdata1.getPLRXM(), "UTF-8");
                        String PLNR = URLEncoder.encode(hdata1.getPLRNC(), "UTF-8");
                        map.put("BPLBH", hdata1.getPLBH());
                        map.put("BPLRXM", FPLR);
                        map.put("BPLRNC", PLNR);
                        map.put("BPLRSJH", hdata1.getPLRSJH());
                        // Sends only the text after the prefix: with nr "回复:Li  " (7 characters)
                        // and the text "回复:Li  ok", only "ok" is sent.
                        String plnr1 = URLEncoder.encode(plnr.substring(nr.length(), plnr.length()), "UTF-8");
                        map.put("PLNR", plnr1);
                    }else{
                        // BPLBH "0" with blank fields marks a top-level comment with no target.
                        map.put("BPLBH", "0");
                        map.put("BPLRXM", "");
                        map.put("BPLRNC", "");
                        map.put("BPLRSJH", "");
                        String plnr1=URLEncoder.encode(plnr,"UTF-8");
                        map.put("PLNR",plnr1);
                    }
                    map.put("PLSJ", longtime);
                    map.put("DQSJ", longtime);
                    //MD5
                    String time1 = code + longtime;
                    String md5 = MD5.getMessageDigest(time1.getBytes());
                    map.put("MD5",md5);

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                HTTPUtils.postVolley("http://www.neighbors.example:8099/portal/app/app_ssppl.do", map, new VolleyListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Resets the in-flight flag and closes the popup so the user can try
                        // again.
                        pingluncan=false;
                        jiaz.dismiss();
                        ToastUtils.showtoast(HelpActivity.this, "评论失败");
                    }

                @Override
                public void onResponse(String arg0) {
                    try {
                        String s = URLDecoder.decode(arg0, "utf-8");
                        Log.e("1111111", s);
                        JSONArray json = new JSONArray(s);
                        JSONObject json0 = json.getJSONObject(0);
                        String status = json0.getString("STATUS");
                        if (status.equals("1")) {
                            ToastUtils.show(HelpActivity.this, "评论成功");
                            mpartypl.setText("");
                            // After 500 ms reloads the first comment page so the new comment
                            // appears, then hides the keyboard if the window has a decor view.
                            mpartypl.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hdpldata(1);
                                    View view = getWindow().peekDecorView();
                                    if (view != null) {
                                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                }
                            }, 500);
                        } else {
                            String error = json0.getString("ERROR");
                            ToastUtils.showerror(HelpActivity.this, error, status);
                        }
                        // Runs for both success and server-reported failure, so a rejected post
                        // can be retried.
                        pingluncan=false;
                        jiaz.dismiss();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply is handled as a network error, which also clears the
                        // flag and closes the popup.
                        onErrorResponse(null);
                    }
                }
            });
            }

        } else {
            ToastUtils.show(HelpActivity.this, "请连接网络");
        }
    }
}
