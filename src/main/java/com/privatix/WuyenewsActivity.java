/*
 * Shows one item fetched from a server. onCreate sets the title bar text and then calls initView.
 * initView binds the views, reads the GGBH intent extra into ggbh, and calls httpdata. httpdata
 * checks the network and posts a signed request built from values in the userdata preferences and
 * the current time. Its response callback fills the title, date, HTML body and image, then reveals
 * the newsjz container. initView must bind the views before httpdata runs, because the callback
 * writes to them.
 */
package com.privatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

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

public class WuyenewsActivity extends Activity implements OnClickListener {
	private TextView newstitle;
	private TextView newstime;
	private TextView newsnr;
	private LinearLayout newsjz;
	private ImageView newsimage;
	/**
	 * Set from the launching Intent in initView. It stays null if the extra is absent.
	 */
	private String ggbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuyenews);
		initTitleBar();
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		Intent intent = getIntent();
		ggbh = intent.getStringExtra("GGBH");
		newstitle = (TextView) findViewById(R.id.newstitle);
		newstime = (TextView) findViewById(R.id.newstime);
		newsnr = (TextView) findViewById(R.id.newsnr);
		newsjz = (LinearLayout) findViewById(R.id.newsjz);
		newsimage = (ImageView) findViewById(R.id.newsimage);
		// This call comes last so that every view field is bound before any response can arrive.
		httpdata();
	}

	private void initTitleBar() {
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("物业新闻");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	private void httpdata() {
		boolean networkstate = NetUtils.isNetConnected(this);
		if (networkstate) {
			final HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,
					"userdata", "ZHSJH", "XMBH", "DLMM","ZHSJH");

			// The yyyyMMddHHmmss pattern gives 14 digits, from the year down to the seconds. The
			// same string goes into DQSJ and into the signed text below.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = sdf.format(new Date());
			Map<String, String> map = new HashMap<String, String>();
			map.put("XMBH", bySp.get("XMBH"));
			map.put("GGBH", ggbh);
			map.put("DQSJ", longtime);
			String phone = bySp.get("ZHSJH");
			String dlmm = bySp.get("DLMM");
			map.put("ZHSJH", phone);
			// The signature input joins the ZHSJH value, then DLMM, then the timestamp, with no
			// separators. A missing value is concatenated as the text "null".
			String time = phone + dlmm + longtime;
			Log.e("参数", "XMBH="+bySp.get("XMBH")+"GGBH="+ggbh+"DQSJ="+
			longtime+"ZHSJH"+phone);
			// getBytes uses the platform default charset, so any non-ASCII characters are hashed
			// in that encoding.
			map.put("MD5", MD5.getMessageDigest(time.getBytes()));

			HTTPUtils.postVolley("http://www.community.example:8099/community/app/app_tzggmx.do", map, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}

				@Override
				public void onResponse(String response) {
					String decode;
					JSONObject jsonObject;
					try {
						// The body is URL-decoded as UTF-8 before JSON parsing, so any '+' in it
						// becomes a space.
						decode = URLDecoder.decode(response, "utf-8");
						Log.e("1111111", decode);
						JSONArray ja = new JSONArray(decode);
						// Only the first array element is read. An empty array throws
						// JSONException, which is caught below and leaves the views unfilled.
						jsonObject = ja.getJSONObject(0);
						String status = jsonObject.getString("STATUS");
						// STATUS "1" is the only success case. Any other value shows the ERROR
						// text as a toast instead.
						if (status.equals("1")) {
							String FBBT = jsonObject.getString("FBBT");
							String FBR = jsonObject.getString("FBR");
							String FBNR = jsonObject.getString("FBNR");
							String FBSJ = jsonObject.getString("FBSJ");
							String TP1 = jsonObject.getString("TP1");
							// FBSJ needs at least 8 characters, which are split 4-2-2 and joined
							// with dots, so "12345678..." becomes "1234.56.78". A shorter value
							// throws StringIndexOutOfBoundsException, which is not caught here.
							String FBSJS=FBSJ.substring(0, 4)+"."+FBSJ.substring(4, 6)+"."+FBSJ.substring(6, 8);
							newstitle.setText(FBBT);
							newstime.setText(FBSJS);
							// FBNR is rendered as HTML markup rather than plain text.
							newsnr.setText(Html.fromHtml(FBNR));
							// The image path is built from the stored XMBH value and the TP1 file
							// name.
							UILUtils.displayImage("http://www.community.example:8080/community/uploadFiles/uploadImgs/"
									+ bySp.get("XMBH") + "/" + TP1,
									newsimage);
							// The container becomes visible only after every field above has been
							// set. On an error status or a parse failure, it keeps its layout
							// visibility.
							newsjz.setVisibility(View.VISIBLE);

						} else {
							String error = jsonObject.getString("ERROR");
							ToastUtils.show(WuyenewsActivity.this, error);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		} else {
			// When offline, no request is made; only this toast is shown.
			ToastUtils.show(this, "请连接网络");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wuyenews, menu);
		return true;
	}

}
