/*
 * Sends user feedback text to the server. The submit view rejects blank input, and huoqudata reads
 * XMBH, ZHSJH and ZHXM from the userdata preferences. It passes the text through
 * emojiUtils.filterEmoji, URL-encodes it and posts it with a timestamp and an MD5 field. While the
 * request runs, the submit view is disabled and a popup shows. When STATUS is 1, the keyboard is
 * hidden and the text box is cleared; otherwise the server's ERROR is shown.
 */
package tab4.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.privatix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;
import util.emojiUtils;

public class FeedbackActivity extends BaseActivity implements OnClickListener {

	private EditText content;
	private TextView tijiao;
	private PopupWindow jiaz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitleBar();
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		content = (EditText) findViewById(R.id.content);
		tijiao = (TextView) findViewById(R.id.tijiao);
		// The submit view gets its own listener, separate from the activity's onClick, which
		// handles back.
		tijiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimming means input of only spaces counts as empty and no request is made.
				if (content.getText().toString().trim().equals("")) {
					ToastUtils.show(FeedbackActivity.this, "请输入反馈意见");
				} else {
					huoqudata();
				}
			}
		});
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean haveJump = false;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
		if (haveJump) {
			startActivity(intent);
		}
	}

	private void huoqudata() {
		boolean checkNet = NetUtils.isNetConnected(this);
		if (checkNet) {
			// Blocks repeat submissions until a callback re-enables it.
			tijiao.setClickable(false);
			jiaz = PopUtils.jiaz(this, "正在提交");
			jiaz.showAtLocation(content, Gravity.CENTER, 0, 0);
			HashMap<String, String> data = SharePerefenceUtils.getBySp(this,
					"userdata", "ZHSJH", "XMBH", "ZHXM");
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String rq = sDateFormat.format(new Date());
			Map<String, String> map = new HashMap<String, String>();
			try {
				String cd = content.getText().toString();
				// The text goes through emojiUtils.filterEmoji first, then is percent-encoded as
				// UTF-8 and sent as FKNR.
				String ct = URLEncoder.encode(emojiUtils.filterEmoji(cd),
						"UTF-8");
				map.put("XMBH", data.get("XMBH"));
				map.put("ZHSJH", data.get("ZHSJH"));
				map.put("FKNR", ct);
				map.put("FKRMC", data.get("ZHXM"));
				map.put("DQSJ", rq);
				// The MD5 field is the digest of code followed by the same rq that is sent as
				// DQSJ.
				map.put("MD5", MD5.getMessageDigest((code + rq).getBytes()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HTTPUtils.postVolley("http://server.example:8099/service/app/app_wtfk", map, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					tijiao.setClickable(true);
					jiaz.dismiss();
					ToastUtils.showtoast(FeedbackActivity.this, "提交失败");
				}

				@Override
				public void onResponse(String response) {
					try {
						tijiao.setClickable(true);
						// The reply is URL-decoded before parsing. STATUS in the first array
						// element decides the outcome, with "1" meaning the feedback was accepted.
						response = URLDecoder.decode(response, "utf-8");
						Log.e("1111111", response);
						JSONArray jsonArray = new JSONArray(response);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String status = jsonObject.getString("STATUS");
						if (status.equals("1")) {
							//隐藏键盘
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(FeedbackActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							ToastUtils.showtoast(FeedbackActivity.this, "提交成功");
							// Clearing the box means another tap is stopped by the blank check
							// until new text is typed.
							content.setText("");
						} else {
							ToastUtils.showerror(FeedbackActivity.this,
									jsonObject.getString("ERROR"), status);
						}
						// Dismissed here for both STATUS outcomes.
						jiaz.dismiss();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			ToastUtils.show(this, "请连接网络");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feedback, menu);
		return true;
	}

}
