/*
 * Signs the user in by number and password. The number is prefilled from the userdata preferences,
 * and the shared TextWatcher recolours the sign-in button. A click validates the fields and posts
 * the number to fetch a list of xiaoq entries. On success the list JSON and a per-entry mapping
 * are saved back to the same preferences, and the user is sent to ChooseaddressActivity with the
 * number and password. The reset and activation links open ForgetpasswordActivity with type "1" or
 * "2".
 */
package login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.R;

import data.xiaoq;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mname;
	private EditText mword;
	private LinearLayout mbinding;
	private TextView mbindingtext;
	private TextView mchoosecity;
	private ArrayList<String> xqlist = new ArrayList<String>();// 小区列表
	private ArrayList<String> xqbhlist = new ArrayList<String>();// 小区编号列表
	/**
	 * Replaced by the parsed DATA list on each successful response.
	 */
	private ArrayList<xiaoq> collection = new ArrayList<xiaoq>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		// Reads the same ZHSJH key that ForgetpasswordActivity prefills from.
		HashMap<String, String> userdata = SharePerefenceUtils.getBySp(this, "userdata", "ZHSJH");
		mname = (EditText) findViewById(R.id.name);
		mname.setText(userdata.get("ZHSJH"));
		mword = (EditText) findViewById(R.id.word);
		mname.addTextChangedListener(mTextWatcher);
		mword.addTextChangedListener(mTextWatcher);
		mbinding = (LinearLayout) findViewById(R.id.binding);
		mbindingtext = (TextView) findViewById(R.id.bindingtext);
		mbinding.setOnClickListener(LoginActivity.this);
		findViewById(R.id.forget_password).setOnClickListener(LoginActivity.this);
		findViewById(R.id.back).setOnClickListener(LoginActivity.this);
		findViewById(R.id.jihuo).setOnClickListener(LoginActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// The link cases only build an intent here, and it is started once after the switch. The
		// sign-in case leaves it null and navigates from its own callback.
		Intent int1 = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.jihuo:
			int1 = new Intent(LoginActivity.this, ForgetpasswordActivity.class);
			int1.putExtra("type", "2");
			int1.putExtra("shouci", "2");
			break;
		case R.id.binding:
			String name = mname.getText().toString();
			String word = mword.getText().toString();
			// Either pattern is enough: "12345678901" fails the first because its second digit is
			// 2, but passes the second as eleven digits.
			if (isTrue(name, "1[3|4|5|8][0-9]{9}") || isTrue(name, "[0-9]{11}")) {
				if (!word.equals("")) {
					boolean isonline = NetUtils.isNetConnected(this);
					if (isonline) {
						// Disabled until a callback fires, so a second tap cannot send another
						// request.
						mbinding.setClickable(false);
						Map<String, String> params = new HashMap<String, String>();
						params.put("ZHSJH", name);
						HTTPUtils.postVolley("http://api.service.example:8099/portal/app/app_getquarters", params, new VolleyListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								mbinding.setClickable(true);
								ToastUtils.show(LoginActivity.this, "找不到服务器");
							}

							@Override
							public void onResponse(String arg0) {
								mbinding.setClickable(true);
								try {
									arg0 = URLDecoder.decode(arg0, "utf-8");
									Log.e("1111111", arg0);
									JSONArray array = new JSONArray(arg0);
									JSONObject jobj = array.getJSONObject(0);
									String status = jobj.getString("STATUS");
									// STATUS "1" carries the list as a JSON string in DATA; any
									// other status shows ERROR.
									if (status.equals("1")) {
										String xiaoqu = jobj.getString("DATA");
										// The raw DATA string is kept under xqDATA, and each entry
										// adds its getXMBH() value as a key mapped to its
										// getKFDH() value; with duplicate keys the later entry
										// wins. All of this goes into userdata in one saveBySp
										// call.
										Map<String, String> userdata = new HashMap<String, String>();
										userdata.put("xqDATA", xiaoqu);
										Gson gson = new Gson();
										collection = gson.fromJson(xiaoqu, new TypeToken<List<xiaoq>>() {
										}.getType());
										for (int i = 0; i < collection.size(); i++) {
											xiaoq xiaoqu1 = collection.get(i);
											userdata.put(xiaoqu1.getXMBH(), xiaoqu1.getKFDH());
										}
										SharePerefenceUtils.saveBySp(LoginActivity.this, "userdata", userdata);
										// The password is passed on unchanged under the extra
										// "pseeword", along with the number and type "0", and this
										// screen then finishes.
										Intent int1 = new Intent(LoginActivity.this, ChooseaddressActivity.class);
										int1.putExtra("phone", name);
										int1.putExtra("pseeword", word);
										int1.putExtra("type", "0");
										startActivity(int1);
										finish();
									} else {
										ToastUtils.show(LoginActivity.this, jobj.getString("ERROR"));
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
				} else {
					ToastUtils.show(this, "密码不能为空");
				}
			} else {
				ToastUtils.show(this, "请输入正确帐号");
			}
			break;
		case R.id.forget_password:
			int1 = new Intent(LoginActivity.this, ForgetpasswordActivity.class);
			int1.putExtra("type", "1");
			int1.putExtra("shouci", "2");
			break;
		}
		if (int1 != null)
			startActivity(int1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && requestCode == 1) {
			String city = data.getStringExtra("city");
			mchoosecity.setText(city);
		}
	}

	/**
	 * Compiles the regex on each call and requires the whole string to match.
	 */
	public boolean isTrue(String term, String regex) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(term);

		return m.matches();
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void afterTextChanged(Editable s) {
			String name = mname.getText().toString();
			String word = mword.getText().toString();

			// Grey when either field is empty, orange otherwise; the button still works either way
			// and onClick runs its own checks.
			if (name.equals("") || word.equals("")) {
				Drawable btn_denglv = getResources().getDrawable(R.drawable.bg_btn_gray);
				mbinding.setBackgroundDrawable(btn_denglv);
				mbindingtext.setTextColor(getResources().getColor(R.color.shen_gray));
			} else {
				Drawable btn_denglv = getResources().getDrawable(R.drawable.bg_yuanjiao_orange);
				mbinding.setBackgroundDrawable(btn_denglv);
				mbindingtext.setTextColor(getResources().getColor(R.color.white));
			}

		}
	};
}
