/*
 * Login step in which the user picks a community. Names, project codes and share flags are read
 * from the "xqDATA" JSON kept in SharedPreferences and shown in a list. Tapping a row posts a
 * login request with the phone, a password credential, that row's project code, the current time
 * and the app version. The loggingIn flag blocks repeat taps while the request is pending. A
 * successful reply stores the account data in SharedPreferences and, when type is "0", opens the
 * main screen. Status 4 or any other failure sends the user back to the login screen.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.privatix.MainActivity;
import com.privatix.R;

import data.BoardAction;
import data.rentaldata;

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
import util.NetUtils;
import util.PackageUtils;
import util.PopUtils;
import util.SHA;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

/**
 * @Description 选择地址界面
 * 
 *
 */
public class ChooseaddressActivity extends Activity implements View.OnClickListener {

	/**
	 * These three lists are filled side by side from the same xqDATA entries, so a list position
	 * indexes the same community in each.
	 */
	private ArrayList<String> xqmc = new ArrayList<>();
	private ArrayList<String> xmbh = new ArrayList<>();
	private ArrayList<String> fenxiangkaiguan = new ArrayList<>(); // 是否启用主页分享

	private ArrayList<rentaldata> collection = new ArrayList<rentaldata>();
	private ListView mListView;
	private String phone;
	private String type;
	private String password;
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseaddress);

		initView();

	}

	/**
	 * @Description 初始界面
	 * 
	 *
	 */
	private void initView() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		// The password is read under the key "pseeword". When that extra is absent, password stays
		// null and the click handler sends the stored DLMM value instead.
		password = intent.getStringExtra("pseeword");
		type = intent.getStringExtra("type");

		HashMap<String, String> map = SharePerefenceUtils.getBySp(ChooseaddressActivity.this, "userdata", "xqDATA",
				"DATA", "DLMM");
		String xqDATA = map.get("xqDATA");
		final String DLMM = map.get("DLMM");

		// Each entry is read for XQMC, XMBH and FLAG in that order. A JSONException ends the loop,
		// so entries parsed before the bad one are kept and later ones are skipped.
		try {
			JSONArray json = new JSONArray(xqDATA);
			for (int i = 0; i < json.length(); i++) {
				JSONObject json1 = json.getJSONObject(i);
				String xm = json1.getString("XQMC");
				xqmc.add(xm);
				String bh = json1.getString("XMBH");
				xmbh.add(bh);
				String ifflag = json1.getString("FLAG");
				fenxiangkaiguan.add(ifflag);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String Version = PackageUtils.getCurrVersion(this);

		findViewById(R.id.back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listView1);
		// The adapter reads xqmc directly, so it is attached only after the parsing above has
		// filled the list.
		MyAdapter adapter = new MyAdapter();
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private PopupWindow jiaz;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// A tap is ignored while a request is pending. The flag is cleared on error and on
				// every response before its status is checked.
				if (!loggingIn) {
					boolean b = NetUtils.isNetConnected(ChooseaddressActivity.this);
					if (b) {
						loggingIn = true;

						jiaz = PopUtils.jiaz(ChooseaddressActivity.this, "正在登录");
						jiaz.showAtLocation(mListView, Gravity.CENTER, 0, 0);

						// Fourteen-digit local timestamp in yyyyMMddHHmmss form, sent as DQSJ.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
						String time = formatter.format(new Date());
						Map<String, String> map = new HashMap<String, String>();
						final String xmbh1 = xmbh.get(position);
						final String xqmc1 = xqmc.get(position);
						final String ifflag = fenxiangkaiguan.get(position);
						// With a password extra, the credential is SHA.SHA1 of the phone followed
						// by the password; otherwise the DLMM value saved by an earlier login is
						// reused.
						String mima = password == null ? DLMM : SHA.SHA1(phone + password);
						map.put("ZHSJH", phone);
						map.put("DLMM", mima);
						map.put("XMBH", xmbh1);
						map.put("LOGIN_TYPE", "1");
						map.put("DQSJ", time);
						map.put("RJBB", Version);

						HTTPUtils.postVolley("http://server.example:8099/service/app/app_login", map,
								new VolleyListener() {

									// Network failures, and malformed replies routed here from the
									// JSON catch, all clear the flag, hide the loading popup and
									// show a failure toast.
									@Override
									public void onErrorResponse(VolleyError arg0) {

										loggingIn = false;
										jiaz.dismiss();
										ToastUtils.showtoast(ChooseaddressActivity.this, "登录失败");
									}

									@Override
									public void onResponse(String arg0) {

										// The previously saved account is read before this reply
										// overwrites it. The old phone and project tags are
										// removed from push, and push work is stopped, only when
										// both stored values are non-empty and the stored phone
										// differs from the one logging in now.
										HashMap<String, String> userdatas = SharePerefenceUtils.getBySp(
												ChooseaddressActivity.this, "userdata", "ZHSJH", "XMBH");
										String ZHSJH = userdatas.get("ZHSJH");
										String XMBH = userdatas.get("XMBH");

										boolean b1 = ZHSJH.equals("");
										boolean b2 = XMBH.equals("");
										boolean b3 = ZHSJH.equals(phone);

										// 换了账号登录时，删除上一个账号的推送标签
										if (!b1 && !b2 && !b3) {

											List<String> deletags = new ArrayList<String>();
											deletags.add(ZHSJH);
											deletags.add(XMBH);
											PushManager.delTags(getApplicationContext(), deletags);
											PushManager.stopWork(getApplicationContext());
										}

										try {
											loggingIn = false;

											// The body is URL-decoded as UTF-8 before parsing, and
											// only the first object of the returned array is read.
											String response = URLDecoder.decode(arg0, "utf-8");
											Log.e("3333333", response);

											JSONArray json = new JSONArray(response);
											JSONObject json1 = json.getJSONObject(0);

											// 状态代码 (1:登录成功 4:重新登录)
											String STATUS = json1.getString("STATUS");
											if (STATUS.equals("1")) {

												Map<String, String> map = new HashMap<String, String>();

												String ZHXM = json1.getString("ZHXM");
												String ZHNC = json1.getString("ZHNC");
												String ZHLX = json1.getString("ZHLX");
												String ZHZT = json1.getString("ZHZT");
												String ZHTXURL = json1.getString("ZHTXURL");
												String YXDZ = json1.getString("YXDZ");
												String XB = json1.getString("XB");
												String DATA = json1.getString("DATA");
												// All of these keys are saved into "userdata"
												// together with the chosen community, the phone and
												// the credential that was sent.
												map.put("DATA", DATA);
												map.put("ZHXM", ZHXM);
												map.put("ZHNC", ZHNC);
												map.put("ZHLX", ZHLX);
												map.put("ZHZT", ZHZT);
												map.put("ZHTXURL", ZHTXURL);
												map.put("YXDZ", YXDZ);
												map.put("XB", XB);
												map.put("XMBH", xmbh1);
												map.put("XQMC", xqmc1);
												map.put("ZHSJH", phone);

												// The share switch is stored under the key spelled
												// "FlAG"; readers must use that exact key.
												map.put("FlAG", ifflag);

												// Saving the sent credential as DLMM lets a later
												// login from this screen without a password extra
												// reuse it, while "mima" is cleared.
												map.put("DLMM", mima);
												map.put("mima", "");

												// ifdenglu is set to "11" here and reset to "" when
												// the server answers with status 4.
												map.put("ifdenglu", "11");

												SharePerefenceUtils.saveBySp(ChooseaddressActivity.this, "userdata",
														map);

												// Only type "0" opens the main screen. For other
												// types the activity just finishes and returns to
												// whatever launched it.
												if (type.equals("0")) {
													ToastUtils.showtoast(ChooseaddressActivity.this, "登录成功");
													Intent intent = new Intent(ChooseaddressActivity.this,
															MainActivity.class);
													intent.putExtra("type", "");
													BoardAction.isfirstload = "1"; // 主页第一次加载=1
													startActivity(intent);

												}

												finish();
											} else {
												if (STATUS.equals("4")) {
													ToastUtils.show(ChooseaddressActivity.this, "请重新登录");
													Map<String, String> map = new HashMap<String, String>();
													map.put("ifdenglu", "");
													map.put("touxiang", "");
													SharePerefenceUtils.saveBySp(ChooseaddressActivity.this, "userdata",
															map);
												} else {
													String ERROR = json1.getString("ERROR");
													ToastUtils.show(ChooseaddressActivity.this, ERROR);
												}
												// Status 4 and every other failure status both
												// return the user to the login screen after the
												// message is shown.
												Intent intent = new Intent(ChooseaddressActivity.this,
														LoginActivity.class);
												startActivity(intent);
												finish();
											}
											jiaz.dismiss();

										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
											// Malformed JSON is handled like a network error by
											// reusing the error callback, which also dismisses the
											// popup.
											onErrorResponse(null);
										}

									}
								});
					} else {
						ToastUtils.show(ChooseaddressActivity.this, "请连接网络");
					}

				}
			}
		});

	}

	/**
	 * The back button is the only view registered with this listener, and it just closes the
	 * screen.
	 */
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chooseaddress, menu);
		return true;
	}

	/**
	 * Shows one row per community name. getItem and getItemId return placeholders because the
	 * click handler looks up the lists by position itself.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return xqmc.size();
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

			ViewHolder holder;

			// A new row layout is inflated only when no recycled view is supplied; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.xiaoquitem, null);

				holder.xiaoqu_bg = (LinearLayout) convertView.findViewById(R.id.xiaoqu_bg);
				holder.xiaoqu_image = (ImageView) convertView.findViewById(R.id.xiaoqu_image);
				holder.xiaoqu_name = (TextView) convertView.findViewById(R.id.xiaoqu_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.xiaoqu_name.setText(xqmc.get(position));

			return convertView;

		}
	}

	/**
	 * Holds the views found once for each inflated row; getView only ever fills xiaoqu_name.
	 */
	public class ViewHolder {
		LinearLayout xiaoqu_bg;
		ImageView xiaoqu_image;
		TextView xiaoqu_name;

	}

	// 判断是否登陆中 防止再次登陆
	private boolean loggingIn;
}
