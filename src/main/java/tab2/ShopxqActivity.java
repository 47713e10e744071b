/*
 * Shows the details of one promotion. onCreate sets the title, then initView reads XMBH and ZHSJH
 * from the "userdata" preferences and CXBH and type from the launching Intent before it calls
 * huoqudata. huoqudata posts those values with a timestamp and a digest. When the reply has STATUS
 * "1", it fills the date, content and image views from the first DATA entry. The back button
 * either just finishes or, for any type other than "1", first starts ShoppromoteActivity.
 */
package tab2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.privatix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;

public class ShopxqActivity extends BaseActivity implements OnClickListener{
	private ImageView shopimage;
	private TextView tzdata;
	private TextView shopcontent;
	private TextView shopdata;
	private RelativeLayout chuxiao;
	/**
	 * Set once in initView and reused by huoqudata in the request body; xmbh also forms part of
	 * the image path.
	 */
	private String xmbh;
	private String phone;
	private String cxbh;
	/**
	 * Taken from the Intent extra "type"; onClick compares it with "1" to decide how back behaves.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopxq);
		initTitleBar();
		initView();
	}

	private void initView() {
		HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this, "userdata",
				"XMBH","ZHSJH");
		xmbh = bySp.get("XMBH");
		phone = bySp.get("ZHSJH");

		Intent intent = getIntent();
		cxbh = intent.getStringExtra("CXBH");
		type = intent.getStringExtra("type");
		
		findViewById(R.id.back).setOnClickListener(this);

		shopimage = (ImageView) findViewById(R.id.shopimage);
		tzdata = (TextView) findViewById(R.id.tzdata);
		shopcontent = (TextView) findViewById(R.id.shopcontent);
		shopdata = (TextView) findViewById(R.id.shopdata);
		chuxiao = (RelativeLayout) findViewById(R.id.chuxiao);

		// Called last so every field the request reads and every view the reply fills is already
		// assigned.
		huoqudata();
	}

	private void initTitleBar() {
		TextView title =  (TextView) findViewById(R.id.title);
		title.setText("促销详情");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.shopxq, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.back:
			// Type "1" returns to whatever screen launched this one; any other value opens
			// ShoppromoteActivity explicitly and then closes this screen.
			if(type.equals("1")){//返回按钮直接返回
				finish();
			}else{
				Intent intent = new Intent(this,ShoppromoteActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}
	private void huoqudata() 
	{
		boolean connected = NetUtils.isNetConnected(this);
		if(connected)
		{
			Map<String, String> map = new HashMap<String, String>();
			// Produces a 14-digit local time from year to second with no separators. The same
			// string is sent as DQSJ and appended to code for the digest, so both must come from
			// this one call.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = df.format(new Date());

			map.put("XMBH", xmbh);
			map.put("ZHSJH", phone);
			map.put("CXBH", cxbh);
			map.put("DQSJ", longtime);
			// The digest input is the inherited code value followed by the timestamp; it is hashed
			// through MD5.getMessageDigest and sent as MD5.
			String md5 = code+longtime;
			map.put("MD5", MD5.getMessageDigest(md5.getBytes()));
			String url = "http://server.example:8099/app/app_sjcx_qd";
			HTTPUtils.postVolley(url, map, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(String arg0) {
					try {
						// The reply is URL-decoded as UTF-8 before being parsed as a JSON array,
						// and only its first element is read.
						String decode = URLDecoder.decode(arg0,"utf-8");
						Log.e("1111111", decode);
						JSONArray array = new JSONArray(decode);
						JSONObject object = array.getJSONObject(0);
						String STATUS= object.getString("STATUS");
						if(STATUS.equals("1"))
						{
							JSONArray array2 = object.getJSONArray("DATA");
							JSONObject object2 = array2.getJSONObject(0);
							// These results are discarded, but getString still throws
							// JSONException when a key is missing, which skips every view update
							// below.
							object2.getString("CXBT");
							String CXNR = object2.getString("CXNR");
							String CXKSSJ = object2.getString("CXKSSJ");
							String CXJSSJ = object2.getString("CXJZSJ");
							object2.getString("CXZT");
							object2.getString("DWBH");
							String TP = object2.getString("TP");
							// The first eight characters are split into a dotted date, so
							// "12345678..." becomes "1234.56.78".
							String timestart = CXKSSJ.substring(0, 4)+"."+
									CXKSSJ.substring(4, 6)+"."+CXKSSJ.substring(6, 8);
							String timestop = CXJSSJ.substring(0, 4)+"."+
									CXJSSJ.substring(4, 6)+"."+CXJSSJ.substring(6, 8);
							// tzdata shows the end date and shopdata shows the start date.
							tzdata.setText(timestop);
							shopcontent.setText(Html.fromHtml(CXNR));
							shopdata.setText(timestart);
							chuxiao.setVisibility(View.GONE);
							// The image URL joins the fixed upload path, xmbh and the TP file
							// name.
							UILUtils.displayImage("http://server.example:8080/uploadFiles/uploadImgs/"+xmbh+"/"+TP, shopimage);
						}else{
							ToastUtils.showerror(ShopxqActivity.this,object.getString("ERROR"),STATUS);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			ToastUtils.show(this,"请连接网络");
		}
	}
}
