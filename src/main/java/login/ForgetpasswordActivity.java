/*
 * Lets the user either reset a password (intent extra type "1") or activate an account (type "2")
 * by entering an account number, a code requested through hqyzm, and a new password twice.
 * initView prefills the number from the "userdata" preferences and, for type "2", shows the
 * agreement toggle and exit link. The code button calls hqyzm and starts a one-second countdown
 * driven by miao. The confirm button validates the fields in order, then calls changemima or jhzh,
 * which post the same parameter set to different endpoints. The shared TextWatcher only recolours
 * the confirm button, so onClick repeats every check itself.
 */
package login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.NetUtils;
import util.PopUtils;
import util.SHA;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;
import util.WebActivity;

public class ForgetpasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Agreement toggle state, starting false. Activation proceeds only while it is false; while it
	 * is true the watcher greys the confirm button and the toggle shows the unselect drawable.
	 */
	private boolean xieytype;
	private ImageView xieybutton;
	private EditText myanz;
	private EditText mpassword;
	private EditText mpassword1;
	private TextView mhuoqu;
	private EditText mphone;
	/**
	 * Account number: loaded from preferences, then overwritten with the number field's text on
	 * each confirm click, before changemima or jhzh uses it as the prefix of the password hash
	 * input.
	 */
	private String name;
	private LinearLayout mok;
	private TextView moktext;
	private TextView mtextyz;
	private String type; // 1忘记密码2激活账号
	/**
	 * Loading popup, shown only by changemima and dismissed from its response callbacks.
	 */
	private PopupWindow jiaz;
	/**
	 * New password captured at confirm time; changemima and jhzh read this copy rather than the
	 * field.
	 */
	private String word;
	private String shouci;// "1" 跳转到登陆页面，其他结束该页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		initView();
	}

	private void initView() {
		// Prefills the number field with the account saved under ZHSJH in the userdata
		// preferences, the same store LoginActivity reads.
		HashMap<String, String> userdatahashMap = SharePerefenceUtils.getBySp(this, "userdata", "ZHSJH");
		name = userdatahashMap.get("ZHSJH");
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		shouci = intent.getStringExtra("shouci");
		myanz = (EditText) findViewById(R.id.yanz);
		mpassword = (EditText) findViewById(R.id.password);
		mpassword1 = (EditText) findViewById(R.id.password1);
		mphone = (EditText) findViewById(R.id.phone1);
		mphone.setText(name);
		mhuoqu = (TextView) findViewById(R.id.huoqu);
		mok = (LinearLayout) findViewById(R.id.ok);
		moktext = (TextView) findViewById(R.id.oktext);
		mtextyz = (TextView) findViewById(R.id.textyz);
		mok.setOnClickListener(ForgetpasswordActivity.this);
		mhuoqu.setOnClickListener(ForgetpasswordActivity.this);
		findViewById(R.id.back).setOnClickListener(ForgetpasswordActivity.this);
		TextView tuichujihuo = (TextView) findViewById(R.id.tuichujihuo);
		// Activation mode adds the exit link, the agreement link and toggle, and retitles the
		// screen; reset mode leaves them in the layout's default state.
		if (type.equals("2")) {
			tuichujihuo.setVisibility(View.VISIBLE);
			tuichujihuo.setOnClickListener(ForgetpasswordActivity.this);
			TextView titlemima = (TextView) findViewById(R.id.titlemima);
			TextView xiey = (TextView) findViewById(R.id.xiey);
			xiey.setOnClickListener(ForgetpasswordActivity.this);
			xieybutton = (ImageView) findViewById(R.id.xieybutton);
			xieybutton.setOnClickListener(ForgetpasswordActivity.this);
			xieybutton.setVisibility(View.VISIBLE);
			xiey.setVisibility(View.VISIBLE);
			titlemima.setText("账号激活");
		}
		// All four fields share one watcher, so an edit to any of them re-evaluates the confirm
		// button's look.
		myanz.addTextChangedListener(mTextWatcher);
		mpassword.addTextChangedListener(mTextWatcher);
		mpassword1.addTextChangedListener(mTextWatcher);
		mphone.addTextChangedListener(mTextWatcher);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.forgetpassword, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tuichujihuo:
			// With shouci "1" the login screen is started before finishing; any other value just
			// finishes, returning to whatever launched this screen. Both launches in LoginActivity
			// pass "2".
			if (shouci.equals("1")) {
				startActivity(new Intent(ForgetpasswordActivity.this, LoginActivity.class));
				finish();
			} else {
				finish();
			}
			break;
		case R.id.huoqu:
			// The button stays unclickable until the countdown reaches zero. The request in hqyzm
			// is fired before the countdown starts, and the countdown runs even when hqyzm finds
			// no network.
			mhuoqu.setClickable(false);
			hqyzm();
			// miao starts at 61, so the first tick one second later shows 60. After 61 ticks it
			// reaches 0, the button is re-enabled and miao is reset to 61 for the next press. Each
			// tick reposts the same Runnable on the button.
			mhuoqu.postDelayed(new Runnable() {

				@Override
				public void run() {
					miao--;
					mhuoqu.setText("剩余" + miao + "秒");
					if (miao == 0) {
						mhuoqu.setClickable(true);
						miao = 61;
						mhuoqu.setText("获取验证码");
					} else {
						mhuoqu.postDelayed(this, 1000);
					}
				}
			}, 1000);
			break;
		case R.id.xieybutton:
			// Flipping to true shows the unselect drawable, so true means the agreement is not
			// accepted.
			xieytype = !xieytype;
			if (xieytype) {
				xieybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
			} else {
				xieybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
			}
			break;
		case R.id.xiey:
			startActivity(new Intent(ForgetpasswordActivity.this, WebActivity.class));
			break;
		case R.id.ok:
			String yanz = myanz.getText().toString();
			word = mpassword.getText().toString();
			String word1 = mpassword1.getText().toString();
			name = mphone.getText().toString();
			// Checks run in the order account, code, password, confirmation, agreement; the first
			// failure shows one toast and nothing is sent. For example "13812345678" passes: 1,
			// then 3, then nine digits, eleven characters in all, and matches() needs the whole
			// string to fit.
			if (isTrue(name, "1[3|4|5|8][0-9]{9}")) {
				if (!yanz.equals("")) {
					if (!word.equals("")) {
						if (word1.equals(word)) {

							// Type "2" activates through jhzh; any other type resets through
							// changemima.
							if (type.equals("2")) {
								if (!xieytype) {
									jhzh();

								} else {
									ToastUtils.show(ForgetpasswordActivity.this, "请同意用户协议");
								}
							} else {
								changemima();
							}

						} else {
							ToastUtils.show(ForgetpasswordActivity.this, "两次密码输入不一致");
						}
					} else {
						ToastUtils.show(ForgetpasswordActivity.this, "密码不能为空");
					}
				} else {
					ToastUtils.show(ForgetpasswordActivity.this, "验证码不能为空");
				}
			} else {
				ToastUtils.show(ForgetpasswordActivity.this, "请输入正确账号");
			}
			break;
		}
	}

	private void changemima() {
		boolean isonline = NetUtils.isNetConnected(this);
		if (isonline) {
			// Confirm is disabled and the loading popup shown until a callback re-enables it, so
			// repeated taps do not send duplicate requests.
			mok.setClickable(false);
			jiaz = PopUtils.jiaz(this, "请稍等");
			jiaz.showAtLocation(mphone, Gravity.CENTER, 0, 0);
			// DQSJ is the local time formatted as 14 digits, from the year down to the seconds.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
			String longtime = df.format(new Date());
			Map<String, String> params = new HashMap<String, String>();
			String password;
			try {
				// The password is URL-encoded as UTF-8 first (so "a b" becomes "a+b"), then
				// SHA.SHA1 is applied to the account followed by that text. The plain password is
				// never put into params.
				password = URLEncoder.encode(word, "UTF-8");
				password = SHA.SHA1(name + password);
				params.put("DQSJH", name);
				params.put("PASSWORD", password);
				params.put("YZM", myanz.getText().toString());
				params.put("DQSJ", longtime);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HTTPUtils.postVolley("http://api.service.example:8099/portal/app/app_up_mm", params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					mok.setClickable(true);
					jiaz.dismiss();
					ToastUtils.showtoast(ForgetpasswordActivity.this, "修改失败");
				}

				@Override
				public void onResponse(String arg0) {
					mok.setClickable(true);
					try {
						// The body is URL-decoded, then read as a JSON array whose first object
						// carries STATUS and ERROR. STATUS "1" shows ERROR as the message and
						// closes the screen; any other value shows ERROR and stays.
						arg0 = URLDecoder.decode(arg0, "utf-8");
						Log.e("1111111", arg0);
						JSONArray array = new JSONArray(arg0);
						JSONObject jobj = array.getJSONObject(0);
						String status = jobj.getString("STATUS");
						Log.e("2222222", status);
						if (status.equals("1")) {
							ToastUtils.showtoast(ForgetpasswordActivity.this, jobj.getString("ERROR"));
							finish();
						} else {
							ToastUtils.show(ForgetpasswordActivity.this, jobj.getString("ERROR"));
						}
						jiaz.dismiss();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that is not the expected JSON is handled like a network error:
						// the popup is dismissed and the failure toast shown.
						onErrorResponse(null);
					}
				}
			});
		} else {
			ToastUtils.show(this, "请连接网络");
		}
	}

	/**
	 * Sends the same parameter set as changemima to the activation endpoint, without the loading
	 * popup. DQSJH comes from the number field, which equals name here because onClick copied it
	 * just before.
	 */
	private void jhzh() {
		boolean isonline = NetUtils.isNetConnected(this);
		if (isonline) {
			mok.setClickable(false);
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
			String longtime = df.format(new Date());
			Map<String, String> params = new HashMap<String, String>();
			String password;
			try {
				password = URLEncoder.encode(word, "UTF-8");
				password = SHA.SHA1(name + password);
				params.put("DQSJH", mphone.getText().toString());
				params.put("PASSWORD", password);
				params.put("YZM", myanz.getText().toString());
				params.put("DQSJ", longtime);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			HTTPUtils.postVolley("http://api.service.example:8099/portal/app/app_firstedit_mm", params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					mok.setClickable(true);
				}

				@Override
				public void onResponse(String arg0) {
					mok.setClickable(true);
					try {
						arg0 = URLDecoder.decode(arg0, "utf-8");
						Log.e("1111111", arg0);
						JSONArray array = new JSONArray(arg0);
						JSONObject jobj = array.getJSONObject(0);
						String status = jobj.getString("STATUS");
						Log.e("2222222", status);
						// On success shouci decides the same way as the exit link: "1" opens the
						// login screen before finishing.
						if (status.equals("1")) {
							if (shouci.equals("1")) {
								startActivity(new Intent(ForgetpasswordActivity.this, LoginActivity.class));
								ToastUtils.show(ForgetpasswordActivity.this, jobj.getString("ERROR"));
								finish();
							} else {
								ToastUtils.show(ForgetpasswordActivity.this, jobj.getString("ERROR"));
								finish();
							}

						} else {
							ToastUtils.show(ForgetpasswordActivity.this, jobj.getString("ERROR"));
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

	/**
	 * Requests a code for the number field's current text with a timestamp, and confirm is
	 * disabled while the request is pending. Only the network check gates it; the number is not
	 * matched against the account pattern here.
	 */
	private void hqyzm() {
		boolean isonline = NetUtils.isNetConnected(this);
		if (isonline) {
			mok.setClickable(false);
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
			String longtime = df.format(new Date());
			Map<String, String> params = new HashMap<String, String>();
			params.put("SJH", mphone.getText().toString());
			params.put("DQSJ", longtime);
			HTTPUtils.postVolley("http://api.service.example:8099/portal/app/app_get_yzm", params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					mok.setClickable(true);
				}

				@Override
				public void onResponse(String arg0) {
					mok.setClickable(true);
					try {
						arg0 = URLDecoder.decode(arg0, "utf-8");
						Log.e("1111111", arg0);
						JSONArray array = new JSONArray(arg0);
						JSONObject jobj = array.getJSONObject(0);
						String status = jobj.getString("STATUS");
						if (status.equals("1")) {
							ToastUtils.show(ForgetpasswordActivity.this, "验证码已发送");
						} else {
							ToastUtils.show(ForgetpasswordActivity.this, jobj.getString("ERROR"));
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

	/**
	 * Compiles the regex on each call and requires the whole string to match, not just a
	 * substring.
	 */
	public boolean isTrue(String term, String regex) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(term);

		return m.matches();
	}

	/**
	 * Countdown seconds shared with the Runnable posted in onClick; 61 is the idle value.
	 */
	private int miao = 61;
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
			String yzm = myanz.getText().toString();
			String word = mpassword.getText().toString();
			String word1 = mpassword1.getText().toString();
			String phone = mphone.getText().toString();
			// Grey when any field is empty or the agreement is not accepted, orange otherwise.
			// Only the look changes: the button stays clickable and onClick repeats the checks.
			if (yzm.equals("") || word.equals("") || word1.equals("") || phone.equals("") || xieytype) {
				Drawable btn_denglv = getResources().getDrawable(R.drawable.bg_btn_gray);
				mok.setBackgroundDrawable(btn_denglv);
				moktext.setTextColor(getResources().getColor(R.color.shen_gray));
			} else {
				Drawable btn_denglv = getResources().getDrawable(R.drawable.bg_yuanjiao_orange);
				mok.setBackgroundDrawable(btn_denglv);
				moktext.setTextColor(getResources().getColor(R.color.white));
			}

		}
	};
}
