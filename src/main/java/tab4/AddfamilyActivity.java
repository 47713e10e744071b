/*
 * Collects a name and phone for a new family member or tenant and posts them to the server.
 * initTitleBar reads the Intent extra type: "2" keeps the FWBH row hidden, and any other value
 * shows it. initView decodes the saved "userdata" DATA JSON into rentaldata items and joins their
 * FWBH values with commas. For type "3" the user must pick one FWBH from a popup list backed by
 * MyAdapter; otherwise the joined list is sent. huoqudata shows a loading popup and disables the
 * submit button until the error callback or a parsed reply restores it.
 */
package tab4;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.R;

import data.rentaldata;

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

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

public class AddfamilyActivity extends BaseActivity implements OnClickListener {

	private EditText name;
	private EditText phone;
	private TextView fwbhname;
	private PopupWindow pop;
	/**
	 * Backs both the popup list and fw; initView replaces this empty list with the Gson result.
	 */
	private ArrayList<rentaldata> collection = new ArrayList<rentaldata>();
	private String type;
	private TextView ok;
	private PopupWindow jiaz;
	/**
	 * Holds the comma-joined FWBH of all items, for example items A, B, C give "A,B,C". It is sent
	 * as FWBH whenever type is not "3".
	 */
	private StringBuffer fw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfamily);
		// initTitleBar must run first because it assigns type, which onClick and huoqudata read
		// later.
		initTitleBar();
		initView();
	}

	private void initView() {
		HashMap<String, String> userdata = SharePerefenceUtils.getBySp(this, "userdata",
				"DATA");
		String data = userdata.get("DATA");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic List<rentaldata> type, so Gson builds
		// rentaldata elements instead of generic maps.
		collection = gson.fromJson(data, new TypeToken<List<rentaldata>>() {
		}.getType());
		fw = new StringBuffer();
		for(int i = 0;i < collection.size(); i++){
			rentaldata rentaldata = collection.get(i);
			String fwbh = rentaldata.getFWBH();
			Log.e("999999", fwbh);
			fw.append(fwbh);
			// No comma is added after the last item, so there is no trailing separator; an empty
			// list yields an empty string.
			if(i!=(collection.size()-1)){
				fw.append(",");
			}
		}
		findViewById(R.id.back).setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		fwbhname = (TextView) findViewById(R.id.fwbhname);
		ok = (TextView) findViewById(R.id.shangchuan);
		ok.setOnClickListener(this);
	}

	private void initTitleBar() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		TextView zhu_title = (TextView) findViewById(R.id.title);
		if(type.equals("2")){
			zhu_title.setText("新增家人");
		}else{
			RelativeLayout fwbh = (RelativeLayout) findViewById(R.id.fwbh);
			fwbh.setOnClickListener(this);
			zhu_title.setText("新增租户");
			fwbh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addfamily, menu);
		return true;
	}

	/**
	 * Supplies one row per collection entry showing its FWBH; the item click listener reads
	 * collection by position itself.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// Inflates a row only when no recycled view is offered; otherwise it reuses the holder
			// stored in the view's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.fwbhitem, null);

				viewHolder.fwbht1 = (TextView) convertView.findViewById(R.id.fwbht1);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			
			}
			rentaldata rentaldata = collection.get(position);
			viewHolder.fwbht1.setText(rentaldata.getFWBH());
			return convertView;
		}
	}

	public class ViewHolder {
		TextView fwbht1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.fwbh:
			popwindow();
			// The popup is rebuilt on every tap before it is shown, and the fwbhquxiao and item
			// handlers dismiss this latest instance.
			pop.showAtLocation(name, Gravity.CENTER, 0, 0);
			break;
		case R.id.fwbhquxiao:
			pop.dismiss();
			break;
		case R.id.shangchuan:
			String myname = name.getText().toString();
			String myphone = phone.getText().toString();
			// Checks run in order: name, then phone, then for type "3" a chosen FWBH. Each failure
			// shows a toast and breaks without sending anything.
			if(myname.equals("")){
				ToastUtils.show(this, "请输入家人姓名");
				break;
			}
			if(myphone.equals("")){
				ToastUtils.show(this, "请输入家人手机号");
				break;
			}
			if(type.equals("3")){
				if(fwbhname.getText().toString().equals("")){
					ToastUtils.show(this, "请选择房屋编号");
					break;
				}
				// Both branches send the request; only type "3" adds the FWBH check first.
				huoqudata();
			}else{
				huoqudata();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	private void popwindow() {
		View view = getLayoutInflater().inflate(R.layout.popfwbh, null);
		ListView listView1 = (ListView) view.findViewById(R.id.listView1);
		MyAdapter myAdapter = new MyAdapter();
		listView1.setAdapter(myAdapter);
		view.findViewById(R.id.fwbhquxiao).setOnClickListener(this);
		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rentaldata rentaldata = collection.get(position);
				// The chosen number is kept only in fwbhname, which huoqudata sends as FWBH for
				// type "3".
				fwbhname.setText(rentaldata.getFWBH());
				pop.dismiss();
			}
		});
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		// Focus lets the full-screen popup receive input; it closes on item selection or through
		// fwbhquxiao.
		pop.setFocusable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	private void huoqudata()
	{
		boolean connected = NetUtils.isNetConnected(this);
		if(connected)
		{
			jiaz = PopUtils.jiaz(this, "正在添加");
			jiaz.showAtLocation(ok, Gravity.CENTER, 0, 0);
			// The button stays unclickable while the request is in flight so repeated taps cannot
			// send duplicates.
			ok.setClickable(false);

			HashMap<String, String> canzhu = SharePerefenceUtils.getBySp(this, "userdata",
					"ZHSJH","XMBH");
			
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = df.format(new Date());
			String zhname = name.getText().toString();
			Map<String, String> map = new HashMap<String, String>();
			try {
				// The name is URL-encoded as UTF-8 before being sent as JRXM, and the reply is
				// URL-decoded the same way.
				String encode = URLEncoder.encode(zhname,"UTF-8");
				map.put("XMBH", canzhu.get("XMBH"));
				map.put("ZHSJH", canzhu.get("ZHSJH"));
				map.put("JRSJH", phone.getText().toString());
				map.put("JRXM", encode);
				// Type "3" sends the single picked number; other types send every stored number
				// joined by commas.
				if(type.equals("3")){
					map.put("FWBH",fwbhname.getText().toString());
				}else{
					map.put("FWBH",fw.toString());
				}
				map.put("JRLX", type);
				map.put("DQSJ",longtime);
				// Signed like the other requests: the inherited code value plus the timestamp,
				// hashed and sent with DQSJ.
				String md5 = code+longtime;
				map.put("MD5", MD5.getMessageDigest(md5.getBytes()));
				
				Log.i("canzhu", "XMBH="+canzhu.get("XMBH")+
						"ZHSJH="+canzhu.get("ZHSJH")+
										"JRSJH="+phone.getText().toString()+
										"JRXM="+encode+
										"FWBH="+fwbhname.getText().toString()+
										"JRLX="+type+
										"DQSJ="+longtime
						);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			String url = "http://server.example:8099/app/app_add_family";
			HTTPUtils.postVolley(url, map, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// Undoes the request state by restoring the button and hiding the loading
					// popup, then reports the failure.
					ok.setClickable(true);
					jiaz.dismiss();
					ToastUtils.showtoast(AddfamilyActivity.this,"添加失败");
				}
				@Override
				public void onResponse(String arg0) {
					try {
						String decode = URLDecoder.decode(arg0,"utf-8");
						JSONArray array = new JSONArray(decode);
						JSONObject object = array.getJSONObject(0);
						String STATUS= object.getString("STATUS");
						if(STATUS.equals("1"))
						{
							ToastUtils.showtoast(AddfamilyActivity.this,"添加成功");
							// On success the screen closes after the toast.
							finish();
						}else{
							ToastUtils.showerror(AddfamilyActivity.this,object.getString("ERROR"),STATUS);
						}
						// Runs after both the success branch and the STATUS error branch.
						ok.setClickable(true);
						jiaz.dismiss();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that fails to parse takes the same recovery path as a network
						// error; the null argument is never read there.
						onErrorResponse(null);
					}
				}
			});
		}else{
			ToastUtils.show(this,"请连接网络");
		}
	}
}
