/*
 * Lets a user change their password. initView loads the account's ZHSJH and XMBH from the userdata
 * preferences, and the submit view checks that the two new-password fields match. changemima then
 * posts SHA-1 hashes of the old and new passwords with a timestamp and an MD5 field. The submit
 * view stays disabled and a waiting popup shows until the request answers. When STATUS is 1, the
 * new hash is saved back to preferences and the screen closes.
 */
package tab4.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SHA;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

public class ChangepasswordActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Account value read from preferences and prefixed to each password before hashing.
	 */
	private String name;
	private EditText jiumima;
	private EditText xinmima;
	private EditText xinmima1;
	/**
	 * Waiting popup created per request and dismissed by the error callback or after a parsed
	 * response.
	 */
	private PopupWindow jiaz;
	private TextView mok;
	/**
	 * New password captured at submit time and reused in the success callback to build the stored
	 * hash.
	 */
	private String word;
	private String xmbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		initTitleBar();
		initView();
	}

	private void initView() {
		// name and xmbh are read here and must be set before changemima runs, because both go into
		// the request.
		HashMap<String, String> userdata = SharePerefenceUtils.getBySp(this,
				"userdata", "ZHSJH", "XMBH", "DLMM");
		name = userdata.get("ZHSJH");
		xmbh = userdata.get("XMBH");
		findViewById(R.id.back).setOnClickListener(this);
		jiumima = (EditText) findViewById(R.id.jiumima);
		xinmima = (EditText) findViewById(R.id.xinmima);
		xinmima1 = (EditText) findViewById(R.id.xinmima1);
		mok = (TextView) findViewById(R.id.tjmima);
		mok.setOnClickListener(this);

	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean haveJump = false;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tjmima:
			word = xinmima.getText().toString();
			String word1 = xinmima1.getText().toString();
			// Only an exactly empty string is rejected, so a value of spaces passes. For example,
			// xinmima 'abc' with xinmima1 'abd' shows the mismatch toast and changemima is not
			// called.
			if (word.equals("")) {
				ToastUtils.show(this, "密码不能为空");
			} else {
				if (word1.equals(word)) {
					changemima();
				} else {
					ToastUtils.show(this, "两次密码输入不一致");
				}
			}
			break;
		default:
			break;
		}
		if (haveJump) {
			startActivity(intent);
		}
	}

	private void changemima() {
		boolean checkNet = NetUtils.isNetConnected(this);
		if (checkNet) {
			// Disabling the submit view blocks a second request while this one runs; both
			// callbacks re-enable it.
			mok.setClickable(false);
			jiaz = PopUtils.jiaz(this, "请稍等");
			jiaz.showAtLocation(xinmima, Gravity.CENTER, 0, 0);
			// The timestamp in yyyyMMddHHmmss form is sent as DQSJ and also fed into the MD5
			// field, so both use the same rq value.
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String rq = sDateFormat.format(new Date());
			HashMap<String, String> map = new HashMap<String, String>();
			String jiumm = jiumima.getText().toString();
			// Neither password is sent as typed; each is SHA-1 hashed with name prefixed.
			String oldpsd = SHA.SHA1(name + jiumm);
			String newpsd = SHA.SHA1(name + word);
			map.put("ZHSJH", name);
			map.put("XMBH", xmbh);
			map.put("OLDPASSWORD", oldpsd);
			map.put("NEWPASSWORD", newpsd);
			map.put("DQSJ", rq);
			map.put("MD5", MD5.getMessageDigest((code + rq).getBytes()));
			HTTPUtils.postVolley("http://server.example:8099/service/app/app_edit_person", map,
					new VolleyListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							mok.setClickable(true);
							jiaz.dismiss();
							ToastUtils.showtoast(ChangepasswordActivity.this,
									"修改失败");
						}

						@Override
						public void onResponse(String response) {
							mok.setClickable(true);
							try {
								// The body is URL-decoded, then read as a JSON array whose first
								// object carries STATUS, plus ERROR when the change is refused.
								response = URLDecoder.decode(response, "utf-8");
								Log.e("1111111", response);
								JSONArray jsonArray = new JSONArray(response);
								JSONObject jsonObject = jsonArray
										.getJSONObject(0);
								String status = jsonObject.getString("STATUS");
								Log.e("2222222", status);
								if (status.equals("1")) {
									ToastUtils.showtoast(
											ChangepasswordActivity.this, "修改成功");
									// The saved DLMM is the SHA-1 of phone plus the new password,
									// and mima is set to an empty string.
									String mm = SHA.SHA1(phone + word);
									Map<String, String> userdata = new HashMap<String, String>();
									userdata.put("DLMM", mm);
									userdata.put("mima", "");
									SharePerefenceUtils.saveBySp(
											ChangepasswordActivity.this,
											"userdata", userdata);
									finish();
								} else {
									ToastUtils.showerror(
											ChangepasswordActivity.this,
											jsonObject.getString("ERROR"),
											status);
								}
								jiaz.dismiss();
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

	// 判断字符串是否完全匹配给定的正则表达式
	public boolean isTrue(String s, String n) {
		Pattern pattern;
		Matcher matcher;
		String regex = n;
		// The pattern is compiled on every call, and matches() needs all of s to fit, so '12a'
		// fails against [0-9]+.
		pattern = Pattern.compile(regex);
		matcher = pattern.matcher(s);
		return matcher.matches();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.changepassword, menu);
		return true;
	}

}
