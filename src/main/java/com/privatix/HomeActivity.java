/*
 * Serves as the splash screen. onCreate resets the shared zulin flag maps, requests a banner image
 * through huoqudata, and after three seconds sends the user to the guide, login or main screen.
 * The first launch, tracked by an isFirst preference, goes to GuideActivity. Later launches call
 * testGetCurrentUser, which sends users with an empty ifdenglu flag to LoginActivity and otherwise
 * calls denglu to log in again with the stored DLMM value. Banner and login replies are cached in
 * ACache under "banner" and "userdata" so the offline branches can replay them, and the hua flag
 * stops a late banner from being shown.
 */
package com.privatix;

import acache.ACache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;

import data.zulin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.LoginActivity;
import login.city.CityUtils;
import login.city.MyService;
import login.city.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PackageUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;

public class HomeActivity extends BaseActivity {

	private RelativeLayout relative;
	private ImageView ggtu;
	private RelativeLayout kejian;
	private ArrayList<UserInfo> UseruserInfos = new ArrayList<UserInfo>();
	private String type;
	private ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	private RelativeLayout denglu;
	private MyService.MyBinder mBinder;
	private CityUtils util;

	/**
	 * Set to true once the delayed routing starts; the banner callbacks show the banner only while
	 * it is still false.
	 */
	private boolean hua;
	private ImageView imageView1;
	/**
	 * Disk cache holding the last raw, still URL-encoded, banner and login replies, read back when
	 * there is no network.
	 */
	private ACache acache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		acache = ACache.get(this);

		WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// 得到屏幕的宽度
		final int width = display.getWidth();
		ggtu = (ImageView) findViewById(R.id.ggtu);
		// 一开始显示可见
		kejian = (RelativeLayout) findViewById(R.id.kejian);
		// 判断是否第一次打开app
		kejian.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs on the main thread three seconds after onCreate; getPreferences is private
				// to this activity, so this first-run flag is kept apart from the "userdata"
				// store.
				SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
				// 判断是否第一次启动
				boolean isFirst = sp.getBoolean("isFirst", true);
				if (isFirst) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isFirst", false);
					// commit writes the flag before the activity leaves, so every later launch
					// takes the else branch.
					editor.commit();
					// 第一次启动app
					Intent intent = new Intent(HomeActivity.this, GuideActivity.class);
					startActivity(intent);
					// Finishing removes the splash from the back stack, so Back from the guide
					// does not return here.
					finish();

				} else {
					// 判断是否登陆
					testGetCurrentUser();
				}
			}
		}, 3000);
		// Seeds keys 0 through 99 of both shared zulin maps with "0" on every launch, overwriting
		// earlier values for those keys.
		for (int i = 0; i < 100; i++) {
			zulin.isyizu.put(i, "0");
			zulin.iszizhu.put(i, "0");
		}
		// Runs synchronously inside onCreate, before the delayed routing, so hua is still false
		// here; the offline branch therefore shows any cached banner with STATUS 1, while the
		// online branch shows it only if the reply arrives within the three seconds.
		huoqudata();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 检测用户是否已登录
	 */
	private void testGetCurrentUser() {
		// From here on, a banner reply still in flight is ignored by huoqudata's callback.
		hua = true;

		HashMap<String, String> userdata = SharePerefenceUtils.getBySp(this, "userdata",
				"ifdenglu");
		String ifdenglu = userdata.get("ifdenglu");
		Intent intent = null;
		// denglu writes "11" here on success and "" on failure, so an empty value means the user
		// must log in manually.
		if (ifdenglu.equals("")) {
			// 跳转
			intent = new Intent(this, LoginActivity.class);
		} else {
			denglu();
		}
		// intent stays null on the denglu path, because denglu starts the next screen and finishes
		// by itself.
		if (intent != null) {
			this.startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back so the user cannot leave the splash during the delay; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	/**
	 * Fetches the splash banner: online it posts the stored project number and phone with GGLX
	 * "1", caches the raw reply and shows the TPDZ image of the first DATA entry; offline it
	 * replays the cached reply the same way.
	 */
	private void huoqudata() {

		boolean isConnected = NetUtils.isNetConnected(this);
		if (isConnected) {
			HashMap<String, String> userinfo = SharePerefenceUtils.getBySp(this, "userdata",
					"XMBH", "ZHSJH");
			String longtime;
			// 获取当前时间
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			// 获取当前时间
			Date curDate = new Date(System.currentTimeMillis());
			longtime = formatter.format(curDate);
			Map<String, String> maps = new HashMap<String, String>();
			String xmbh = userinfo.get("XMBH");
			maps.put("XMBH", xmbh);
			maps.put("ZHSJH", userinfo.get("ZHSJH"));
			maps.put("GGLX", "1");

			// DQSJ is the local time as 14 digits, year first and seconds last; the MD5 field
			// hashes code followed by this same string, so both fields must share one timestamp.
			maps.put("DQSJ", longtime);
			maps.put("MD5", MD5.getMessageDigest((code + longtime).getBytes()));

			HTTPUtils.postVolley("http://www.rental.example:8099/rental/app/app_add_pic", maps, new VolleyListener() {

				@Override
				public void onResponse(String json) {
					try {
						// The raw reply is cached before decoding, which is why the offline branch
						// URL-decodes it again.
						acache.remove("banner");
						acache.put("banner", json);
						json = URLDecoder.decode(json, "utf-8");
						JSONArray arr = new JSONArray(json);
						// Only the first array element is read; an empty array or a missing STATUS
						// throws JSONException, which is only logged and leaves the default splash
						// in place.
						JSONObject obg = arr.getJSONObject(0);
						String res = obg.getString("STATUS");
						// 获取数据
						if (res.equals("1")) {
							// The empty branch drops the banner once routing has started, meaning
							// the reply took longer than the three-second delay.
							if (hua) {
							} else {
								JSONArray arr1 = obg.getJSONArray("DATA");
								JSONObject obj = arr1.getJSONObject(0);
								String TPDZ = obj.getString("TPDZ");
								Log.e("DATA", TPDZ);
								UILUtils.displayImage(
										"http://www.rental.example:8080/rental/uploadFiles/uploadImgs/TX/" + TPDZ,
										ggtu);
								// Swaps the default splash layout for the downloaded banner.
								kejian.setVisibility(View.GONE);
								ggtu.setVisibility(View.VISIBLE);
								// 显示图片
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Network errors leave the default splash visible; routing still happens on the
				// timer.
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});
		} else {
			// The null check skips the banner when no earlier reply was cached, such as on a first
			// launch without network.
			if (acache.getAsString("banner") != null) {
				String json;
				try {
					json = URLDecoder.decode(acache.getAsString("banner"), "utf-8");

					JSONArray arr = new JSONArray(json);
					JSONObject obg = arr.getJSONObject(0);
					String res = obg.getString("STATUS");
					// 获取数据
					if (res.equals("1")) {
						if (hua) {
						} else {
							JSONArray arr1 = obg.getJSONArray("DATA");
							JSONObject obj = arr1.getJSONObject(0);
							String TPDZ = obj.getString("TPDZ");
							Log.e("DATA", TPDZ);
							UILUtils.displayImage(
									"http://www.rental.example:8080/rental/uploadFiles/uploadImgs/TX/" + TPDZ, ggtu);
							kejian.setVisibility(View.GONE);
							ggtu.setVisibility(View.VISIBLE);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Logs in again and routes by the result: STATUS "1" saves the account fields with ifdenglu
	 * "11", calls updata_xioqu and opens MainActivity with type "3"; any other status or a request
	 * error clears ifdenglu and touxiang and opens LoginActivity. Without network the cached login
	 * reply is replayed the same way, but without updata_xioqu.
	 */
	private void denglu() {
		boolean isConnected = NetUtils.isNetConnected(this);
		if (isConnected) {
			String sha1 = null;
			String longtime;
			HashMap<String, String> userinfo3 = SharePerefenceUtils.getBySp(this, "userdata",
					"XMBH", "XQMC", "ZHSJH", "DLMM", "mima");
			// 获取当前时间
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			// 获取当前时间
			Date curDate = new Date(System.currentTimeMillis());
			longtime = formatter.format(curDate);

			Map<String, String> maps = new HashMap<String, String>();
			String Version = PackageUtils.getCurrVersion(this);
			final String stringxmbh = userinfo3.get("XMBH");
			final String stringxqmc = userinfo3.get("XQMC");
			// 获取加密密码
			sha1 = userinfo3.get("DLMM");
			maps.put("ZHSJH", phone);
			maps.put("DLMM", sha1);
			maps.put("XMBH", stringxmbh);
			maps.put("LOGIN_TYPE", "1");
			maps.put("DQSJ", longtime);
			maps.put("RJBB", Version);
			HTTPUtils.postVolley("http://www.rental.example:8099/rental/app/app_login", maps, new VolleyListener() {
				@Override
				public void onResponse(String json) {
					try {
						// The raw reply is cached before parsing so an offline launch can reuse
						// the last login result.
						acache.remove("userdata");
						acache.put("userdata", json);
						json = URLDecoder.decode(json, "utf-8");
						Log.e("3333333", json);
						JSONArray arr = new JSONArray(json);
						JSONObject obg = arr.getJSONObject(0);
						String res = obg.getString("STATUS");
						if (res.equals("1")) {
							Map<String, String> maps = new HashMap<String, String>();
							String zhxm = obg.getString("ZHXM");
							String zhnc = obg.getString("ZHNC");
							String zhlx = obg.getString("ZHLX");
							String zhzt = obg.getString("ZHZT");
							String zhtxurl = obg.getString("ZHTXURL");
							String yxdz = obg.getString("YXDZ");
							String xb = obg.getString("XB");
							// getString turns a nested DATA array or object into its JSON text, so
							// DATA is stored as one string.
							String data = obg.getString("DATA");
							maps.put("DATA", data);
							maps.put("ZHXM", zhxm);
							maps.put("ZHNC", zhnc);
							maps.put("ZHLX", zhlx);
							maps.put("ZHZT", zhzt);
							maps.put("ZHTXURL", zhtxurl);
							maps.put("YXDZ", yxdz);
							maps.put("XB", xb);
							// XMBH and XQMC come from the values read before the request, not from
							// the reply.
							maps.put("XMBH", stringxmbh);
							maps.put("XQMC", stringxqmc);
							maps.put("ZHSJH", phone);
							maps.put("ifdenglu", "11");
							SharePerefenceUtils.saveBySp(HomeActivity.this, "userdata", maps);

							// Called before finish, so its request outlives this activity; its
							// callback only rewrites "userdata" and the push tags.
							updata_xioqu();

							Intent intent2 = new Intent(HomeActivity.this, MainActivity.class);
							intent2.putExtra("type", "3");
							startActivity(intent2);
							finish();
						} else {
							// A non-"1" STATUS shows the server's ERROR text and clears the login
							// flag, so the next launch goes straight to LoginActivity.
							ToastUtils.show(HomeActivity.this, obg.getString("ERROR"));
							Map<String, String> maps = new HashMap<String, String>();
							maps.put("ifdenglu", "");
							maps.put("touxiang", "");
							SharePerefenceUtils.saveBySp(HomeActivity.this, "userdata", maps);
							Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply is handled like a network failure and falls back to
						// the login screen, whereas an UnsupportedEncodingException is only
						// logged.
						onErrorResponse(null);
					}

				}

				@Override
				public void onErrorResponse(VolleyError error) {
					// Any request error clears the login flag, so the user has to log in manually
					// on the next attempt.
					ToastUtils.showtoast(HomeActivity.this, "登录失败");
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("ifdenglu", "");
					maps.put("touxiang", "");
					SharePerefenceUtils.saveBySp(HomeActivity.this, "userdata", maps);
					Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}

			});
		} else {
			ToastUtils.show(this, "请连接网络");

			String stringxmbh = null;
			String stringxqmc = null;
			String longtime;
			HashMap<String, String> userinfo3 = SharePerefenceUtils.getBySp(this, "userdata",
					"XMBH", "XQMC", "ZHSJH", "DLMM", "mima");
			// 获取当前时间
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			// 获取当前时间
			String Version = PackageUtils.getCurrVersion(this);
			Date curDate = new Date(System.currentTimeMillis());
			longtime = formatter.format(curDate);
			Map<String, String> maps = new HashMap<String, String>();
			stringxmbh = userinfo3.get("XMBH");
			stringxqmc = userinfo3.get("XQMC");
			// With no cached reply, only the toast appears before the activity finishes below.
			if (acache.getAsString("userdata") != null) {
				String json;
				try {
					json = URLDecoder.decode(acache.getAsString("userdata"), "utf-8");
					Log.e("离线", json);

					JSONArray arr = new JSONArray(json);
					JSONObject obg = arr.getJSONObject(0);
					String res = obg.getString("STATUS");
					if (res.equals("1")) {
						Map<String, String> maps2 = new HashMap<String, String>();
						String zhxm = obg.getString("ZHXM");
						String zhnc = obg.getString("ZHNC");
						String zhlx = obg.getString("ZHLX");
						String zhzt = obg.getString("ZHZT");
						String zhtxurl = obg.getString("ZHTXURL");
						String yxdz = obg.getString("YXDZ");
						String xb = obg.getString("XB");
						String data = obg.getString("DATA");
						maps2.put("DATA", data);
						maps2.put("ZHXM", zhxm);
						maps2.put("ZHNC", zhnc);
						maps2.put("ZHLX", zhlx);
						maps2.put("ZHZT", zhzt);
						maps2.put("ZHTXURL", zhtxurl);
						maps2.put("YXDZ", yxdz);
						maps2.put("XB", xb);
						maps2.put("XMBH", stringxmbh);
						maps2.put("XQMC", stringxqmc);
						maps2.put("ZHSJH", phone);
						maps2.put("ifdenglu", "11");

						SharePerefenceUtils.saveBySp(HomeActivity.this, "userdata", maps2);
						Intent intent2 = new Intent(HomeActivity.this, MainActivity.class);
						intent2.putExtra("type", "3");
						startActivity(intent2);
						finish();
					} else {
						ToastUtils.show(HomeActivity.this, obg.getString("ERROR"));
						Map<String, String> maps3 = new HashMap<String, String>();
						maps3.put("ifdenglu", "");
						maps3.put("touxiang", "");
						SharePerefenceUtils.saveBySp(HomeActivity.this, "userdata", maps3);
						Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Runs on every offline path, including when nothing was cached, in which case no
			// other screen is opened.
			HomeActivity.this.finish();
		}
	}

	/**
	 * Repeats the app_login request with fields read fresh from "userdata". When the reply arrives
	 * it removes the old push tags if the stored phone differs from phone, and on STATUS "1" it
	 * rewrites the account fields plus FlAG, which is captured from UserIdentity.getFlag() when
	 * the request is built.
	 */
	private void updata_xioqu() {

		String longtime2;
		// 获取当前时间
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss");
		// 获取当前时间

		HashMap<String, String> userinfo2 = SharePerefenceUtils.getBySp(this, "userdata",
				"XMBH", "XQMC", "ZHSJH", "DLMM", "mima");
		Date curDate2 = new Date(System.currentTimeMillis());

		Map<String, String> maps2 = new HashMap<String, String>();
		final String stringxmbh = userinfo2.get("XMBH");
		final String stringxqmc = userinfo2.get("XQMC");
		final String flag = UserIdentity.getFlag();
		// 获取加密密码
		longtime2 = formatter2.format(curDate2);
		String Version = PackageUtils.getCurrVersion(this);
		String sha1 = userinfo2.get("DLMM");
		maps2.put("ZHSJH", phone);
		maps2.put("DLMM", sha1);
		maps2.put("XMBH", stringxmbh);
		maps2.put("LOGIN_TYPE", "1");
		maps2.put("DQSJ", longtime2);
		maps2.put("RJBB", Version);
		HTTPUtils.postVolley("http://www.rental.example:8099/rental/app/app_login", maps2, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				HashMap<String, String> userinfo = SharePerefenceUtils.getBySp(
						HomeActivity.this, "userdata", "ZHSJH", "XMBH");
				String oldphone = userinfo.get("ZHSJH");
				String oldxmbh = userinfo.get("XMBH");
				// Tags are removed only when both stored values are non-empty; a different phone
				// unbinds both the old phone tag and the old project tag, then stops the push
				// service.
				if (!oldphone.equals("") && !oldxmbh.equals("")) {
					if (!oldphone.equals(phone)) {
						List<String> deletags = new ArrayList<String>();
						deletags.add(oldphone);
						deletags.add(oldxmbh);
						PushManager.delTags(getApplicationContext(), deletags);
						PushManager.stopWork(getApplicationContext());
					}
				}
				try {
					json = URLDecoder.decode(json, "utf-8");
					Log.e("3333333", json);
					JSONArray arr = new JSONArray(json);
					JSONObject obg = arr.getJSONObject(0);
					String res = obg.getString("STATUS");
					if (res.equals("1")) {
						Map<String, String> maps3 = new HashMap<String, String>();
						String zhxm = obg.getString("ZHXM");
						String zhnc = obg.getString("ZHNC");
						String zhlx = obg.getString("ZHLX");
						String zhzt = obg.getString("ZHZT");
						String zhtxurl = obg.getString("ZHTXURL");
						String yxdz = obg.getString("YXDZ");
						String xb = obg.getString("XB");
						String data = obg.getString("DATA");
						maps3.put("DATA", data);
						maps3.put("ZHXM", zhxm);
						maps3.put("ZHNC", zhnc);
						maps3.put("ZHLX", zhlx);
						maps3.put("ZHZT", zhzt);
						maps3.put("ZHTXURL", zhtxurl);
						maps3.put("YXDZ", yxdz);
						maps3.put("XB", xb);
						maps3.put("XMBH", stringxmbh);
						maps3.put("XQMC", stringxqmc);
						maps3.put("ZHSJH", phone);
						// Saved under the key FlAG, spelled exactly this way.
						maps3.put("FlAG", flag);
						maps3.put("ifdenglu", "11");
						SharePerefenceUtils.saveBySp(HomeActivity.this, "userdata", maps3);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Errors are ignored here, since MainActivity has already been started by denglu.
			@Override
			public void onErrorResponse(VolleyError error) {
			}

		});
	}
}
