/*
 * Collects the terms of a rental request for one room and posts them to a server. onCreate fills
 * the room labels from Intent extras and the phone label from the saved "userdata" preferences.
 * Each of the zu5 to zu9 rows builds a fresh popup whose buttons also report to onClick, and
 * onClick writes the chosen values into the string fields and their labels. The ok button checks
 * those fields and calls huoqudata, which sends them with a timestamp and an MD5 of code plus that
 * timestamp. On success it marks the caller's list entry in zulin and closes.
 */
package tab1;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.privatix.R;

import data.zulin;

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
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

public class RentalxingqingActivity extends BaseActivity implements
		OnClickListener {

	private PopupWindow pop5;
	private EditText zujintext1;
	private EditText zujintext2;
	private PopupWindow pop8;
	private PopupWindow pop9;
	private PopupWindow pop10;
	/**
	 * The price bounds stay empty until the rent popup's confirm button copies both edit boxes, so
	 * an empty value in the ok branch means the range was never confirmed.
	 */
	private String startprice = "";
	private String endprice = "";
	/**
	 * Decoration code sent as ZXZK: state1 gives "4", state2 "1", state3 "2" and state4 "3".
	 */
	private String zxtype = "";
	/**
	 * kanfang and yaoshi each hold "1" or "2", set by the shi and fou buttons of the shared popkey
	 * popup.
	 */
	private String kanfang = "";
	private String yaoshi = "";
	private TextView mtextzujin;
	private TextView mtextkey;
	private TextView mtextkanfang;
	private TextView mtextzx;
	private RelativeLayout mok;
	/**
	 * Tells the shared shi and fou buttons which choice they answer: 1 while the viewing-time
	 * popup is open, 0 for the key popup. popwindow8 sets it each time it builds pop8.
	 */
	private int zujintype;
	private String type;
	private String lxdh = "";
	private TextView textphone;
	private PopupWindow jiaz;
	/**
	 * Index into the zulin maps; it is -1 when the caller passes no "postion" extra.
	 */
	private int postion;
	private String shzt;
    private EditText dianhtext;
    private String fwbh;
    private String hx;
    private String fjlx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rentalxingqing);
		initTitleBar();
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.zu5).setOnClickListener(this);
		findViewById(R.id.zu6).setOnClickListener(this);
		findViewById(R.id.zu7).setOnClickListener(this);
		findViewById(R.id.zu8).setOnClickListener(this);
		findViewById(R.id.zu9).setOnClickListener(this);
		mok = (RelativeLayout) findViewById(R.id.ok);
		mok.setOnClickListener(this);

		mtextzujin = (TextView) findViewById(R.id.textzujin);
		mtextkey = (TextView) findViewById(R.id.textkey);
		mtextkanfang = (TextView) findViewById(R.id.textkanfang);
		mtextzx = (TextView) findViewById(R.id.textzx);
		Intent intent = getIntent();
		String xqmc = intent.getStringExtra("XQMC");
		String lh = intent.getStringExtra("LH");
		String dy = intent.getStringExtra("DY");
		String fjh = intent.getStringExtra("FJH");
		type = intent.getStringExtra("type");
		shzt = intent.getStringExtra("SHZT");
		postion = intent.getIntExtra("postion", -1);
		// The phone defaults to the number saved under ZHSJH. The phone popup overwrites only the
		// label, and the label is what huoqudata sends as LXDH.
		lxdh = SharePerefenceUtils.getBySp(RentalxingqingActivity.this,
				"userdata", "ZHSJH").get("ZHSJH");
		fwbh=intent.getStringExtra("FWBH");
		hx=intent.getStringExtra("HX");
		fjlx=intent.getStringExtra("FJLX");
		TextView textxqmc = (TextView) findViewById(R.id.xqmc);
		TextView textlh = (TextView) findViewById(R.id.lh);
		TextView textdyh = (TextView) findViewById(R.id.dyh);
		TextView textfjh = (TextView) findViewById(R.id.fjh);
		textphone = (TextView) findViewById(R.id.textphone);
		textxqmc.setText(xqmc);
		textlh.setText(lh);
		textdyh.setText(dy);
		textfjh.setText(fjh);
		textphone.setText(lxdh);
	}

	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("租赁申请");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rentalxingqing, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			// Checks run in this order and stop at the first gap. Price and viewing time are
			// judged by their fields, but decoration and key are judged by whether the label still
			// shows its placeholder, so any popup choice passes because it replaces that text.
			if (startprice.equals("") || endprice.equals("")) {
				ToastUtils.show(RentalxingqingActivity.this, "请输入房租金额");
			} else {
				if (kanfang.equals("")) {
					ToastUtils.show(RentalxingqingActivity.this, "请选择看房时间");
				} else {
					if (mtextzx.getText().toString().equals("请选择装修状况")) {
						ToastUtils.show(RentalxingqingActivity.this, "请选择房屋装修状况");
					} else {
						if (mtextkey.getText().toString()
								.equals("请选择是否钥匙委托")) {
							ToastUtils
									.show(RentalxingqingActivity.this, "请选择是否托管钥匙");
						} else {
							huoqudata();
						}
					}
				}
			}
			break;
		case R.id.zu5:
			// Each popwindow call inflates a new view and rebinds the field holding its popup and
			// edit boxes, so it must run before showAtLocation, and a later confirm reads the
			// newest boxes.
			popwindow5();
			pop5.showAtLocation(mtextzujin, Gravity.CENTER, 0, 0);
			break;
		case R.id.zu6:
			// zu6 and zu8 share the popkey layout: kind 1 relabels its buttons for viewing time,
			// while kind 0 keeps the layout's own texts for key entrusting.
			popwindow8(1);
			pop8.showAtLocation(mtextzujin, Gravity.CENTER, 0, 0);
			break;
		case R.id.zu7:
			popwindow9();
			pop9.showAtLocation(mtextzujin, Gravity.CENTER, 0, 0);
			break;
		case R.id.zu8:
			popwindow8(0);
			pop8.showAtLocation(mtextzujin, Gravity.CENTER, 0, 0);
			break;
		case R.id.zu9:
			popwindow10();
			pop10.showAtLocation(mtextzujin, Gravity.CENTER, 0, 0);
			break;
		case R.id.dianhno:
			pop10.dismiss();
			break;
		case R.id.dianhok:
			// Only the label changes here; huoqudata reads the label, so this number is the one
			// sent.
			String phone=dianhtext.getText().toString();
			textphone.setText(phone);
			pop10.dismiss();
			break;
		case R.id.shi:
			// Example: after zu6, zujintype is 1, so this sets kanfang to "1" and shows 全天; after
			// zu8 it sets yaoshi to "1" and shows 是 instead.
			if (zujintype == 1) {
				kanfang = "1";
				mtextkanfang.setText("全天");
			} else {
				yaoshi = "1";
				mtextkey.setText("是");
			}
			pop8.dismiss();
			break;
		case R.id.fou:
			if (zujintype == 1) {
				kanfang = "2";
				mtextkanfang.setText("周末");
			} else {
				yaoshi = "2";
				mtextkey.setText("否");
			}
			pop8.dismiss();
			break;
		case R.id.keyquxiao:
			pop8.dismiss();
			break;
		case R.id.state1:
			zxtype = "4";
			mtextzx.setText("毛坯");
			pop9.dismiss();
			break;
		case R.id.state2:
			zxtype = "1";
			mtextzx.setText("普装");
			pop9.dismiss();
			break;
		case R.id.state3:
			zxtype = "2";
			mtextzx.setText("精装");
			pop9.dismiss();
			break;
		case R.id.state4:
			zxtype = "3";
			mtextzx.setText("豪装");
			pop9.dismiss();
			break;
		case R.id.statequxiao:
			pop9.dismiss();
			break;
		case R.id.zujinno:
			pop5.dismiss();
			break;
		case R.id.zujinok:
			// Both values are taken as typed, and the label shows them joined by a tilde, such as
			// 1000~2000.
			startprice = zujintext1.getText().toString();
			endprice = zujintext2.getText().toString();
			mtextzujin.setText(startprice + "~" + endprice);
			pop5.dismiss();
			break;
		}
	}

	private void popwindow5() {

		View view5 = getLayoutInflater().inflate(R.layout.popzujin, null);
		view5.findViewById(R.id.zujinok).setOnClickListener(this);
		view5.findViewById(R.id.zujinno).setOnClickListener(this);
		TextView title = (TextView) view5.findViewById(R.id.zujintitle);
		zujintext1 = (EditText) view5.findViewById(R.id.zujintext1);
		zujintext2 = (EditText) view5.findViewById(R.id.zujintext2);
		// A full-screen popup. The background drawable lets the back key dismiss it, focus lets
		// its edit boxes take input, and adjust-resize keeps them above the keyboard.
		pop5 = new PopupWindow(view5, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		pop5.setBackgroundDrawable(new BitmapDrawable());
		pop5.setFocusable(true);
		pop5.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	private void popwindow10() {
		View viewdian = getLayoutInflater().inflate(R.layout.popdianhua, null);
		viewdian.findViewById(R.id.dianhno).setOnClickListener(this);
		viewdian.findViewById(R.id.dianhok).setOnClickListener(this);
        dianhtext = (EditText) viewdian.findViewById(R.id.dianhtext);
		pop10 = new PopupWindow(viewdian, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		 
		pop10.setBackgroundDrawable(new BitmapDrawable());
		pop10.setFocusable(true);
		pop10.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	private void popwindow8(int kind) {
		View view8 = getLayoutInflater().inflate(R.layout.popkey, null);
		TextView shi = (TextView) view8.findViewById(R.id.shi);
		shi.setOnClickListener(this);
		TextView fou =(TextView) view8.findViewById(R.id.fou); 
		fou.setOnClickListener(this);
		if (kind == 1) {
			shi.setText("全天");
			fou.setText("周末");
			zujintype = 1;
		} else {
			zujintype = 0;
		}
		view8.findViewById(R.id.keyquxiao).setOnClickListener(this);
		pop8 = new PopupWindow(view8, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		pop8.setBackgroundDrawable(new BitmapDrawable());
		pop8.setFocusable(true);
		pop8.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	private void popwindow9() {
		View view11 = getLayoutInflater().inflate(R.layout.popstate, null);
		view11.findViewById(R.id.state1).setOnClickListener(this);
		view11.findViewById(R.id.state2).setOnClickListener(this);
		view11.findViewById(R.id.state3).setOnClickListener(this);
		view11.findViewById(R.id.state4).setOnClickListener(this);
		view11.findViewById(R.id.statequxiao).setOnClickListener(this);
		pop9 = new PopupWindow(view11, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		pop9.setBackgroundDrawable(new BitmapDrawable());
		pop9.setFocusable(true);
		pop9.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	private void huoqudata() {
		// Without a network only a toast is shown, and the button stays clickable.
		boolean b  = NetUtils.isNetConnected(RentalxingqingActivity.this);
		 if(b){
		// The ok button is disabled and a wait popup is shown until a reply arrives, which blocks
		// double submits; the error path and the parsed-response path both undo this.
		mok.setClickable(false);
		jiaz = PopUtils.jiaz(RentalxingqingActivity.this, "请稍等");
		jiaz.showAtLocation(mok, Gravity.CENTER, 0, 0);
		// Only XMBH and ZHSJH are read from this map; the room number, room type and layout come
		// from the Intent, and the viewing time comes from the popup.
		HashMap<String, String> hashMap = SharePerefenceUtils
				.getBySp(RentalxingqingActivity.this, "userdata", "ZHSJH",
						"XMBH","FWBH","FJLX", "HX", "KFSD");
		// Gives a 14-digit local timestamp, sent as DQSJ and also hashed into the MD5 field.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String longtime = sDateFormat.format(new Date());
		Map<String, String> p = new HashMap<String, String>();
		p.put("XMBH", hashMap.get("XMBH"));
		p.put("ZHSJH", hashMap.get("ZHSJH"));
		p.put("FWBH", fwbh);
		// SQLX is always sent as "1" from this screen.
		p.put("SQLX", "1");
		p.put("FJLX", fjlx);
		p.put("HX", hx );
		p.put("KFSD", kanfang);
		p.put("LXDH", textphone.getText().toString());
		p.put("ZDZJ", startprice);
		p.put("ZGZJ", endprice);
		p.put("ZXZK", zxtype);
		p.put("SFYSWT", yaoshi);
		p.put("DQSJ", longtime);
		// The digest covers code followed by the same timestamp string, so DQSJ and MD5 must come
		// from one format call.
		p.put("MD5",
				MD5.getMessageDigest((code + longtime).getBytes()));
		Log.e("1111111", p.toString());
		HTTPUtils.postVolley("http://rental.example:8099/rental/app/app_Lease_req.do", p, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mok.setClickable(true);
				jiaz.dismiss();
				ToastUtils.showtoast(RentalxingqingActivity.this, "提交失败");

			}

			@Override
			public void onResponse(String response) {
				try {
					// The body is URL-decoded as UTF-8 and must be a JSON array whose first object
					// carries STATUS and, when the request fails, ERROR.
					String str = URLDecoder.decode(response, "utf-8");
					Log.e("1111111", str);
					JSONArray jsonArray = new JSONArray(str);
					JSONObject job = jsonArray.getJSONObject(0);
					String status = job.getString("STATUS");
					// STATUS "1" means success; any other value shows the server's ERROR text
					// along with that status.
					if (status.equals("1")) {
						ToastUtils.show(RentalxingqingActivity.this, "提交成功");
						// Finishing is delayed 500 ms so the success toast can appear. The run
						// first records "1" at postion in zulin.isyizu for type 已租 or
						// zulin.iszizhu for 自住; any other type records nothing.
						mtextzujin.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (type.equals("已租")) {
									zulin.isyizu.put(postion, "1");
								} else if (type.equals("自住")) {
									zulin.iszizhu.put(postion, "1");
								}
								finish();
							}
						}, 500);
					} else {
						ToastUtils.showerror(RentalxingqingActivity.this,
								job.getString("ERROR"), status);
					}
					// Runs for both statuses, so after a success the button is clickable again
					// during the 500 ms before finish.
					mok.setClickable(true);
					jiaz.dismiss();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body is handled like a network failure. Calling onErrorResponse
					// with null re-enables the button, dismisses the wait popup and shows the
					// failure toast without reading the error.
					onErrorResponse(null);
				}

			}
		});
	 }else{
		 ToastUtils.show(RentalxingqingActivity.this, "请连接网络");
	 }
	}
}
