/*
 * Shows one message's text and formatted time, both taken from the intent extras. On opening, it
 * posts the message's tsbh as BH to the read-status endpoint. Only a STATUS other than "1"
 * produces visible feedback; a successful response and a failed request are both silent.
 */
package tab4;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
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
import util.VolleyListener;

/**
 * 消息详情
 * 
 * **/
public class MymessagexqActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessagexq);
		initTitleBar();
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		
		TextView messagetitle = (TextView) findViewById(R.id.messagetitle);
		TextView messagetime = (TextView) findViewById(R.id.messagetime);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		messagetitle.setText(title);
		String time = intent.getStringExtra("time");
		// The string needs 12 characters for substring(10, 12). yyyyMMddHHmmss-style values show
		// as yyyy-MM-dd  HH:mm; shorter ones leave the time view unchanged.
		if (time.length() > 11) {
			String sj = time.substring(0, 4) + "-" + time.substring(4, 6)
					+ "-" + time.substring(6, 8) + "  "
					+ time.substring(8, 10) + ":" + time.substring(10, 12);
			messagetime.setText(sj);
		}
		String tsbh = intent.getStringExtra("tsbh");
		// The read request goes out each time the screen is created, before the user does
		// anything.
		xxyd(tsbh);
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("消息详情");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mymessagexq, menu);
		return true;
	}

	/**
	 * 
	 * 消息已读
	 * 
	 * **/
	private void xxyd(String bh) {
		boolean connected = NetUtils.isNetConnected(this);
		if (connected) {
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,
					"userdata", "ZHSJH", "XMBH");
			SimpleDateFormat strTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The same timestamp goes into DQSJ and into the MD5 of the inherited code plus that
			// timestamp, so the two fields match.
			String longtime = strTime.format(new Date());
			Map<String, String> map = new HashMap<String, String>();
			map.put("XMBH", bySp.get("XMBH"));
			map.put("ZHSJH", bySp.get("ZHSJH"));
			map.put("BH", bh);
			map.put("DQSJ", longtime);
			map.put("MD5",
					MD5.getMessageDigest((code+longtime)
							.getBytes()));
			HTTPUtils.postVolley("http://www.rental.example:8099/rental/app/app_message_stu", map, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}

				@Override
				public void onResponse(String response) {
					try {
						// The decoded body is a JSON array, and only the first object's STATUS and
						// ERROR are read.
						String string = URLDecoder.decode(response, "utf-8");
						Log.e("1111111", string);
						JSONArray array = new JSONArray(string);
						JSONObject jsonObject = array.getJSONObject(0);
						String status = jsonObject.getString("STATUS");
						if (!status.equals("1")) {
							String error = jsonObject.getString("ERROR");
							ToastUtils.showerror(MymessagexqActivity.this, error, status);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			ToastUtils.show(this, "请连接网络");
		}
	}
}
