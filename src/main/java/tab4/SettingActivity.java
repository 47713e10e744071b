/*
 * Shows the settings screen, opens the about, feedback and change-password screens, and handles
 * two server calls: a version check and a logout. Each call posts a form holding the stored phone
 * and project values, the request time and an MD5 of code plus that time, then decodes the
 * URL-encoded reply as a JSON array whose first object carries STATUS. A newer version fills the
 * benbendata field and opens a popup, and that popup's confirm button starts UpgradeTask with the
 * stored download URL. A successful logout deletes the saved head image, clears the login flags,
 * removes push tags and finishes with a result.
 */
package tab4;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.privatix.R;

import data.benbendata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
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

import tab4.setting.AboutweActivity;
import tab4.setting.ChangepasswordActivity;
import tab4.setting.FeedbackActivity;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.NotifyUtils;
import util.PackageUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

/**
 * Serves as the click listener for the screen's own views and for the update popup's two buttons,
 * so onClick sees ids from both layouts.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout banben;
	private TextView mexit;
	private PopupWindow updataapp;
	/**
	 * Set by UpgradeTask from the response's content length and read again in onPostExecute to
	 * mark the notification as complete.
	 */
	private int mApkLen;
	/**
	 * Holds the newest version returned by the server; onClick reads it for R.id.bb_ok, so it must
	 * be set before the popup appears.
	 */
	private benbendata benbendata;
	/**
	 * Loading popup for logout, created in tuichu and dismissed by its response listener.
	 */
	private PopupWindow jiaz;
	private String picName = "head.jpg";
	/**
	 * Static fields are initialised before any instance, so PHOTO_DIR already exists when this
	 * path is built.
	 */
	private String userSelectPath = PHOTO_DIR + "/" + picName;
	private static final String UPGRADE_FILE = Environment
			.getExternalStorageDirectory() + "/netease/upgrade/privatix.apk";
	
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/Photohead");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTitleBar();
		initView();
	}

	private void initView() {

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		TextView banbenname = (TextView) findViewById(R.id.banbenname);
		String currVersion = PackageUtils.getCurrVersion(this);
		banbenname.setText(currVersion);
		banben = (RelativeLayout) findViewById(R.id.banben);
		banben.setOnClickListener(this);
		findViewById(R.id.changepassword).setOnClickListener(this);
		mexit = (TextView) findViewById(R.id.exit);
		mexit.setOnClickListener(this);
	}

	// 初始化titlebar
	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("设置");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	/**
	 * Screen buttons that open another activity only set intent, and the single startActivity call
	 * at the end launches it. The other buttons act directly and leave intent null.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.about:
			intent = new Intent(this, AboutweActivity.class);
			break;
		case R.id.feedback:
			intent = new Intent(this, FeedbackActivity.class);
			break;
		case R.id.changepassword:
			intent = new Intent(this, ChangepasswordActivity.class);
			break;
		case R.id.banben:
			gengxing();
			break;
		case R.id.exit:
			tuichu();
			break;
		case R.id.bb_exit:
			// bb_exit and bb_ok exist only in the popup view built by updataapp(), so updataapp is
			// never null when these cases run.
			updataapp.dismiss();
			break;
		case R.id.bb_ok:
			updataapp.dismiss();
			// Downloads from the URL of the version that made the popup appear.
			SettingActivity.UpgradeTask task = new SettingActivity.UpgradeTask();
			task.execute(benbendata.getBBXZURL());
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/*
	 * 判断有无更新版本,没有弹出提示消息，有则弹出dialog
	 */
	private void gengxing() {
		// Nothing is sent without a network connection. Otherwise the button is disabled until
		// either listener callback re-enables it, which stops repeated requests while one is
		// pending.
		boolean connected = NetUtils.isNetConnected(this);
		if (connected) {
			String currVersion = PackageUtils.getCurrVersion(this);
			Log.e("555555555555", currVersion + "0000");
			banben.setClickable(false);
			SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = strTime.format(new Date());
			HashMap<String, String> bySp = SharePerefenceUtils
					.getBySp(SettingActivity.this, "userdata",
							"ZHSJH", "XMBH");
			Map<String, String> map = new HashMap<String, String>();
			String phone = bySp.get("ZHSJH");
			String stringxmbh = bySp.get("XMBH");
			map.put("ZHSJH", phone);
			map.put("XMBH", stringxmbh);
			map.put("KHDLB", "1");
			map.put("DQSJ", longtime);
			// The MD5 value uses the same yyyyMMddHHmmss string that is sent as DQSJ.
			map.put("MD5", MD5.getMessageDigest((code + longtime)
					.getBytes()));
			HTTPUtils.postVolley("http://service.example:8099/mobile/app/app_version", map,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							banben.setClickable(true);
						}

						@Override
						public void onResponse(String response) {
							try {
								banben.setClickable(true);
								String decode = URLDecoder.decode(response,
										"utf-8");
								Log.e("3333333", decode);
								// The reply is URL-decoded first and then parsed as a JSON array.
								// Only its first object is read, and on success only the first
								// entry of that object's DATA array.
								JSONObject jsonObject = new JSONArray(decode)
										.getJSONObject(0);
								String status = jsonObject
										.getString("STATUS");
								if (status.equals("1")) {
									JSONObject json = jsonObject.getJSONArray(
											"DATA").getJSONObject(0);
									String bbh = json
											.getString("BBH");
									String bbm = json
											.getString("BBM");
									String bbxzurl = json
											.getString("BBXZURL");
									String bbjs = json
											.getString("BBJS");
									String sfqz = json.getString("SFQZ");
									String zhgxsj = json
											.getString("ZHGXSJ");
									benbendata = new benbendata(bbh, bbm,
											bbxzurl, bbjs, sfqz, zhgxsj);
									// The first four characters of BBH are dropped, and the
									// remainder is split on dots and compared with the installed
									// version string.
									String subbbh = bbh.substring(4,
											bbh.length());
									String[] sbbh = subbbh.split("\\.");
									String[] scurrVersion = currVersion.split("\\.");
									// 逐段比较版本号，缺的段算 0，每段取开头的数字
									int newer = 0;
									for (int k = 0; newer == 0 && k < Math.max(sbbh.length, scurrVersion.length); k++) {
										// Each segment keeps only its leading digits, and a "0"
										// prefix turns a missing or non-numeric segment into 0.
										// Example: server "1.10" against installed "1.9.3" gives 1
										// vs 1, then 10 vs 9, so newer becomes 1 and the loop
										// stops there.
										newer = Integer.compare(
												Integer.parseInt("0" + (k < sbbh.length ? sbbh[k] : "").replaceAll("\\D.*", "")),
												Integer.parseInt("0" + (k < scurrVersion.length ? scurrVersion[k] : "").replaceAll("\\D.*", "")));
									}
									// Only a strictly greater version opens the popup, so equal
									// versions, or versions differing only by trailing zero
									// segments, count as up to date.
									if (newer > 0) {
										updataapp();

									} else {
										ToastUtils.show(SettingActivity.this,"已经是最新版本");
									}
								} else {
									ToastUtils.showerror(SettingActivity.this,
											jsonObject.getString("ERROR"),
											status);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			ToastUtils.show(this,"请连接网络");
		}

	}

	/*
	 * 退出登录
	 */

	private void tuichu() {
		// Disables the exit button and shows a loading popup before the request. Both listener
		// paths re-enable the button.
		boolean connected = NetUtils.isNetConnected(this);
		if (connected) {
			mexit.setClickable(false);
			jiaz = PopUtils.jiaz(this, "正在退出");
			jiaz.showAtLocation(mexit, Gravity.CENTER, 0, 0);
			HashMap<String, String> bySp = SharePerefenceUtils
					.getBySp(SettingActivity.this, "userdata",
							"ZHSJH", "DLMM", "XMBH");
			Map<String, String> map = new HashMap<String, String>();
			try {
				String phone = bySp.get("ZHSJH");
				String pseeword = bySp.get("DLMM");
				String stringxmbh = bySp.get("XMBH");
				// The stored password is URL-encoded before it is placed in the form.
				String password = URLEncoder.encode(pseeword, "UTF-8");
				String currVersion = PackageUtils.getCurrVersion(this);
				SimpleDateFormat strTime = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String longtime = strTime.format(new Date());
				map.put("ZHSJH", phone);
				map.put("DLMM", password);
				map.put("XMBH", stringxmbh);
				map.put("LOGIN_TYPE", "2");
				map.put("DQSJ", longtime);
				map.put("MD5", MD5.getMessageDigest((code + longtime)
						.getBytes()));
				map.put("RJBB", currVersion);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HTTPUtils.postVolley("http://service.example:8099/mobile/app/app_login", map,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mexit.setClickable(true);
							jiaz.dismiss();
							ToastUtils.showtoast(SettingActivity.this,"退出失败");
						}

						@Override
						public void onResponse(String response) {

							try {
								mexit.setClickable(true);
								String decode = URLDecoder.decode(response,
										"utf-8");
								Log.e("3333333", decode);
								JSONObject jsonObject = new JSONArray(decode)
										.getJSONObject(0);
								String status = jsonObject
										.getString("STATUS");
								if (status.equals("1")) {
									ToastUtils.showtoast(SettingActivity.this,"成功退出");
									// Success removes the saved head image at userSelectPath and
									// blanks the ifdenglu and touxiang preferences.
									File f=new File(userSelectPath);
									if(f.exists()){
										f.delete();
									}
									Map<String, String> userdata = new HashMap<String, String>();
									userdata.put("ifdenglu", "");
									userdata.put("touxiang", "");
									SharePerefenceUtils.saveBySp(SettingActivity.this, "userdata", userdata);
									Intent data = new Intent();
									data.putExtra("result", 1);
									// Returns result code 0 with the extra "result" set to 1 to
									// the activity that started this one.
									SettingActivity.this.setResult(0, data);
									HashMap<String, String> bySp = SharePerefenceUtils
											.getBySp(SettingActivity.this, "userdata",
													"ZHSJH", "XMBH");
									List<String> deletags = new ArrayList<String>();
									// The push tags that are removed are the phone and project
									// values read back from the same preference file.
									deletags.add(bySp.get("ZHSJH"));
									deletags.add(bySp.get("XMBH"));
									PushManager.delTags(getApplicationContext(), deletags);
									PushManager.stopWork(getApplicationContext());
									
									finish();
								} else {
									ToastUtils.showerror(SettingActivity.this,
											jsonObject.getString("ERROR"),
											status);
								}
								// Dismissed on both the success and the error-status branch, once
								// the JSON has parsed.
								jiaz.dismiss();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			ToastUtils.show(this,"请连接网络");
		}
	}

	/*
	 * 弹出dialog供用户选择是否更新版本
	 */

	private void updataapp() {

		// Fills the popup from benbendata, so it must only run after gengxing has built that
		// object. The popup's confirm and cancel buttons report to onClick.
		View contentView = getLayoutInflater().inflate(
				R.layout.updataapp, null);
		contentView.findViewById(R.id.bb_ok).setOnClickListener(this);
		contentView.findViewById(R.id.bb_exit).setOnClickListener(this);
		TextView mfbtime = (TextView) contentView.findViewById(R.id.fbtime);
		TextView mbbhao = (TextView) contentView.findViewById(R.id.bbhao);
		TextView mbbming = (TextView) contentView.findViewById(R.id.bbming);
		TextView mfbbcontent = (TextView) contentView
				.findViewById(R.id.bbcontent);
		mfbtime.setText(benbendata.getZHGXSJ());
		mbbhao.setText(benbendata.getBBH());
		mbbming.setText(benbendata.getBBM());
		mfbbcontent.setText(benbendata.getBBJS());
		updataapp = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		// Setting a background drawable together with focus lets the popup take touches and be
		// dismissed by them.
		updataapp.setBackgroundDrawable(new BitmapDrawable());
		updataapp.setFocusable(true);
		updataapp.showAtLocation(banben, Gravity.CENTER, 0, 0);
	}

	/**
	 * Downloads the APK to UPGRADE_FILE in the background and reports progress through the
	 * notification. onPostExecute then attaches an install intent to that notification.
	 */
	class UpgradeTask extends AsyncTask<String, Integer, Void> {
		/**
		 * Set only after the whole stream has been written and flushed; any exception leaves it
		 * false, and onPostExecute reports failure.
		 */
		private boolean downloaded;

		@Override
		protected void onPreExecute() {
			NotifyUtils.show(SettingActivity.this);
		}

		@Override
		protected Void doInBackground(String... params) {
			URL url;
			InputStream is = null;
			FileOutputStream fos = null;
			int len = -1;
			int loadedLen = 0;
			int times = 0;
			try {
				url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				mApkLen = conn.getContentLength();
				// Returns early when the network is gone or the status is not 200. No file is
				// written in that case, and downloaded stays false.
				if (!NetUtils.isNetConnected(SettingActivity.this)
						|| conn.getResponseCode() != 200) {
					return null;
				}
				is = conn.getInputStream();
				File upgradeFile = new File(UPGRADE_FILE);
				if (!upgradeFile.getParentFile().exists()) {
					upgradeFile.getParentFile().mkdirs();
				}
				fos = new FileOutputStream(UPGRADE_FILE);
				byte[] buffer = new byte[1024];
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					loadedLen += len;
					Log.e("download", System.currentTimeMillis() + "");
					// 每下载约7%刷新一次通知栏进度
					if ((loadedLen * 100 / mApkLen) >= (times * 7)) {
						times++;
						NotifyUtils.update(loadedLen, mApkLen);
					}
				}
				fos.flush();
				// Reached only when the read loop ends at end of stream, after flushing.
				downloaded = true;
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!downloaded) {
				ToastUtils.show(SettingActivity.this,"下载失败");
				return;
			}
			// Builds an ACTION_VIEW intent for the saved APK with the package-archive MIME type,
			// so tapping the notification opens the installer.
			Uri uri = Uri.fromFile(new File(UPGRADE_FILE));
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			NotifyUtils.updateIntent(SettingActivity.this, intent);
			// Reports the full length as loaded, so the notification shows completion.
			NotifyUtils.update(mApkLen, mApkLen);
			ToastUtils.show(SettingActivity.this,"下载完成，请点击通知栏完成升级");
		};
	}
}
