/*
 * Shows the unpaid bills taken from PaycostActivity as a list in which the user taps rows to pick
 * what to pay, keeping a running total and a per-position map of the picked bill numbers. A footer
 * button opens a full-screen popup for choosing WeChat or Alipay. Pressing pay there joins the
 * picked bill numbers with commas and posts them to the matching server endpoint, together with an
 * MD5 digest of phone, password and time. Each server reply is checked with SignUtils.verify
 * against an embedded public key before it is handed to the payment SDK. Alipay results return
 * through mHandler, and WeChat results are picked up in onResume through the static
 * WXpayresult.wxpay_result flag.
 */
package tab1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.privatix.R;

import data.WXpayresult;
import data.chaxundata;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.MD5;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

import zhifubao.PayResult;
import zhifubao.SignUtils;

/*
 ****************************************
 功能：
  费用缴纳界面
 ****************************************
 */
public class PaymoneyActivity extends Activity implements OnClickListener{
	private ListView paylist;
	private MyAdapter adapter;
	private LinearLayout ll_paymoney;
	private PopupWindow pop;
	private IWXAPI api;
	boolean b;
	/**
	 * Unpaid bills, replaced in initView by the list PaycostActivity holds; position i in every
	 * map below refers to collection.get(i).
	 */
	private ArrayList<chaxundata> collection = new ArrayList<chaxundata>();
	private LinearLayout ll_choosePay;
	/**
	 * Per-position "yyyy.MM" label, filled by getView and compared with the previous position to
	 * decide whether a row shows its month header.
	 */
	private HashMap<Integer, String> wuyselect = new HashMap<>();
	/**
	 * Per-position bill number (DJBH) of a picked row, or "" when the row is not picked; the pay
	 * button joins the non-empty entries.
	 */
	private HashMap<Integer, String> dingdanbianhao = new HashMap<Integer, String>();
	/**
	 * Per-position amount counted in the total: the row's price when picked, 0 otherwise.
	 */
	private HashMap<Integer, Float> ischoose = new HashMap<Integer, Float>();
	private HashMap<Integer, Float> hash_price = new HashMap<Integer, Float>();
	/**
	 * Check-mark ImageView most recently bound to each position, so a row click can redraw its own
	 * icon.
	 */
	private HashMap<Integer,ImageView> image_choose=new HashMap<>();
	private String kstime="";
	/**
	 * Per-position pick flags, all false at start; getView reads them so recycled rows draw the
	 * right check state.
	 */
	private HashMap<Integer,Boolean> isselect=new HashMap<>();
	/**
	 * Total of picked amounts, rounded to two decimals after each change; 0 keeps the payment
	 * popup from opening.
	 */
	float sum=0;
	/**
	 * Message.what value for the Alipay result string posted to mHandler.
	 */
	private static final int SDK_PAY_FLAG=1;
	/**
	 * Method chosen in the popup; each toggle clears the other flag when it turns on, so they are
	 * never both true.
	 */
	boolean isweixinpay;
	boolean iszhifubaopay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymoney);

		initTitleBar();
		initView();	
	}
	@Override
	protected void onResume() {
		// mHandler sets this static flag to 0 after an Alipay result, and any code that sets it to
		// 0 makes this screen close as soon as it comes back to the foreground.
		if(WXpayresult.wxpay_result==0){
			this.finish();
		}
		super.onResume();
	}
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		this.paylist=(ListView)findViewById(R.id.listView1);
		Gson gson = new Gson();
		// Every map below is filled with keys 0 to size-1 so that the get(i) calls in getView and
		// the pay button find an entry for each row.
		collection=PaycostActivity.getWeijiao_collection();
		for (int i = 0; i < collection.size(); i++)
		{
			ischoose.put(i, 0f);
		}
		for (int i = 0; i < collection.size(); i++)
		{
			isselect.put(i,false);
		}
		// The footer carries the ll_jiaofei button and is added before setAdapter, which ListView
		// on older Android releases requires.
		View inflate=getLayoutInflater().inflate(R.layout.payitem, null);
		paylist.addFooterView(inflate);
		adapter=new MyAdapter();
		paylist.setAdapter(adapter);
		 ll_choosePay = (LinearLayout) inflate
					.findViewById(R.id.ll_jiaofei);
		ll_choosePay.setOnClickListener(this);
		// Empty strings stand for "no month bound yet" and "no bill picked"; without an entry, the
		// equals calls made on these values later would fail on null.
		for (int i = 0; i < collection.size(); i++)
		{
			wuyselect.put(i, "");
		}
		for (int i = 0; i < collection.size(); i++)
		{
			dingdanbianhao.put(i, "");
		}
		for (int i = 0; i < collection.size(); i++)
		{
			String syje=collection.get(i).getDJBH();
			Log.i("单据编号", syje);
		}
		// Every ischoose entry is 0 at this point, so this leaves sum at 0 when the screen opens.
		for (int i = 0; i < ischoose.size(); i++)
		{
			sum+=ischoose.get(i);
		}
		Log.i("sum", sum+"");

	}

	@Override
	public void onClick(View v) {
		// Handles the back button, the footer pay button and the popup close button, whose
		// listener is attached in popwindow.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.ll_jiaofei:
			// sum stays 0 until at least one row with a non-zero price is picked, so the popup
			// opens only after a selection.
			if (sum == 0) {
				ToastUtils.show(this, "请至少选择一项缴费项目");
			} else {
				popwindow();
			}
			break;
		case R.id.tv_closepop:
			pop.dismiss();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Asks the server for a WeChat prepay order covering the comma-joined bill numbers, verifies
	 * the reply's signature and then starts payment in the WeChat app.
	 */
	private void weixinpay(String allorder) {
		HashMap<String, String> userdata = SharePerefenceUtils.getBySp(this, "userdata", "XMBH","ZHSJH","DLMM");
		// DQSJ is sent in plain text beside the MD5 of phone + login password + that same 14-digit
		// yyyyMMddHHmmss time, so the receiver has every input needed to rebuild the digest.
		SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String longtime = strTime.format(new Date());
		String phone = userdata.get("ZHSJH");
		String dlmm = userdata.get("DLMM");
		String ss = phone + dlmm + longtime;
		String code = MD5.getMessageDigest(ss.getBytes());
		Map<String, String> map=new HashMap<String, String>();
		String xmbh = userdata.get("XMBH");
		map.put("XMBH", xmbh);
		map.put("ZHSJH", phone);
		map.put("DQSJ", longtime);
		map.put("MD5", code);
		map.put("no", allorder);
		map.put("plat", "android");

		HTTPUtils.postVolley("http://api.example:8099/property/app/v2/wxpayPropertyPay", map, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.show(PaymoneyActivity.this, "12" + error.toString());
			}


			@Override
			public void onResponse(String response) {


				try {
					// The body is URL-encoded JSON; its first array element holds STATUS and SIGN,
					// plus DATA on success or ERROR otherwise.
					String decode = URLDecoder.decode(response, "utf-8");
					JSONArray jsonArray = new JSONArray(decode);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String status = jsonObject.getString("STATUS");
					String sign1 = jsonObject.getString("SIGN");
					Log.i("string...",status);
					// STATUS "1" means the order was created; any other value shows the server's
					// ERROR text.
					if (status.equals("1")) {
						JSONObject json = jsonObject.getJSONObject("DATA");
						String noncestr = json.getString("noncestr");
						String package1 = json.getString("package");
						String appid = json.getString("appid");
						String sign = json.getString("sign");
						String prepayid = json.getString("prepayid");
						String partnerid = json.getString("partnerid");
						String timestamp = json.getString("timestamp");

						// The API object is built with the appid from the reply and registered
						// before any request is sent through it.
						api = WXAPIFactory.createWXAPI(PaymoneyActivity.this, appid, false);

						api.registerApp(appid);

						boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
								&& api.isWXAppSupportAPI();
						if (!sIsWXAppInstalledAndSupported) {
							ToastUtils.show(PaymoneyActivity.this,"请先安装微信客户端");
						}else {
							Toast.makeText(PaymoneyActivity.this, "获取订单中...", Toast.LENGTH_SHORT)
									.show();
							try {
								// 验证
								Map<String, String> data = new HashMap<String, String>();
								data.put("noncestr", noncestr);
								data.put("package", package1);
								data.put("appid", appid);
								data.put("sign", sign);
								data.put("partnerid", partnerid);
								data.put("prepayid", prepayid);
								data.put("timestamp", timestamp);
								String wx_payinfo = SignUtils.toString(data);
								boolean verify = SignUtils
										.verify(
												wx_payinfo,
												sign1,
												"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgGUOmgQAhX1yrx2SNGZ5VzP6wGHX4ZuDPUTDzqn0KBIjaY5qAH+5YlzANNm+uLq5fif3HJi/jzpGt36f4xdXucFWA+Er+0+d+VTg/ljSv8nbaDa2q+xEuRPWnNJJJTQwVQJQR7Cz98NGjmOeRHgnQeeM9DIyxbvQi8ua3BXJtUQIDAQAB",
												"utf-8");
								if (verify) {

									// 验证成功，开始支付
									PayReq req = new PayReq();
									req.appId = appid;
									req.partnerId = partnerid;
									req.prepayId = prepayid;
									req.nonceStr = noncestr;
									req.timeStamp = timestamp;

									req.packageValue = package1;
									req.sign = sign;
									req.extData = "app data"; // optional
									// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
									api.sendReq(req);

								} else {
									Toast.makeText(PaymoneyActivity.this, "支付失败",
											Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								Toast.makeText(PaymoneyActivity.this,
										"异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}


					}else{
						ToastUtils.show(PaymoneyActivity.this, jsonObject.getString("ERROR"));
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
		// These lines run as soon as postVolley returns, separately from the reply callbacks, and
		// restore the pay button that its click handler grayed and disabled; ll_paymoney is set in
		// popwindow, which always runs before this method.
		Drawable drawable1 = this.getResources().getDrawable(
				R.drawable.bg_yuanjiao_orange);
		ll_paymoney.setBackgroundDrawable(drawable1);
		ll_paymoney.setClickable(true);
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 *
	 */

	private void zhifubaopay(String allorder) {
		// Builds the same authenticated parameters as weixinpay but posts them to the Alipay
		// endpoint, whose reply carries a signed order string.
		HashMap<String, String> userdata = SharePerefenceUtils.getBySp(this, "userdata", "XMBH","ZHSJH","DLMM");

		SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String longtime = strTime.format(new Date());
		String phone = userdata.get("ZHSJH");
		String dlmm = userdata.get("DLMM");
		String ss = phone + dlmm + longtime;
		String code = MD5.getMessageDigest(ss.getBytes());
		Map<String, String> map=new HashMap<String, String>();
		String xmbh = userdata.get("XMBH");
		map.put("XMBH", xmbh);
		map.put("ZHSJH", phone);
		map.put("DQSJ", longtime);
		map.put("MD5", code);
		map.put("no", allorder);
		map.put("plat", "android");
		HTTPUtils.postVolley("http://api.example:8099/property/app/v2/alipayPropertyPay", map, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the pay button is turned orange and clickable again so the
				// user can retry.
				ToastUtils.show(PaymoneyActivity.this,"12");
				Drawable drawable1 = PaymoneyActivity.this.getResources().getDrawable(
						R.drawable.bg_yuanjiao_orange);
				PaymoneyActivity.this.ll_paymoney.setBackgroundDrawable(drawable1);
				PaymoneyActivity.this.ll_paymoney.setClickable(true);
			}

			@Override
			public void onResponse(String response) {
					String decode = null;
					try {
						decode = URLDecoder.decode(response, "utf-8");
					JSONArray jsonArray = new JSONArray(decode);
					Log.i("jsonArray",jsonArray.toString()+"ssssss");
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					Log.i("jsonObject",jsonObject.toString()+"vvvvvvv");
					String status = jsonObject.getString("STATUS");
					if (status.equals("1")) {
						// DATA is the complete order string later given unchanged to PayTask, and
						// SIGN must verify against exactly that string.
						final String payInfo = jsonObject.getString("DATA");
						final String sign = jsonObject.getString("SIGN");
						final String fee = jsonObject.getString("FEE");
						Float f=Float.parseFloat(fee);
						Log.i("payInfo",payInfo+"vvvvv");
						boolean verify = SignUtils.verify(payInfo, sign,
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgGUOmgQAhX1yrx2SNGZ5VzP6wGHX4ZuDPUTDzqn0KBIjaY5qAH+5YlzANNm+uLq5fif3HJi/jzpGt36f4xdXucFWA+Er+0+d+VTg/ljSv8nbaDa2q+xEuRPWnNJJJTQwVQJQR7Cz98NGjmOeRHgnQeeM9DIyxbvQi8ua3BXJtUQIDAQAB",
								"utf-8");

						Log.i("sign",sign+"ssssss");
						if (!verify) {
							Toast.makeText(PaymoneyActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						} else {
						// PayTask.pay blocks until the payment ends, so it runs on its own thread
						// and hands the result string to mHandler, because toasts and finish must
						// run on the main thread.
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask(PaymoneyActivity.this);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(payInfo, true);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};
						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
						}
					}else{
						ToastUtils.show(PaymoneyActivity.this,jsonObject.getString("ERROR"));
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
						Log.i("jsonexception",e.toString());
					e.printStackTrace();
				}
				// Reached after every response branch, including parse errors caught above, so the
				// pay button is always re-enabled once a reply is handled.
				Drawable drawable1 = PaymoneyActivity.this.getResources().getDrawable(
						R.drawable.bg_yuanjiao_orange);
				PaymoneyActivity.this.ll_paymoney.setBackgroundDrawable(drawable1);
				PaymoneyActivity.this.ll_paymoney.setClickable(true);
			}
		});
	}

		/**
		 * Created on the main thread with the activity, so handleMessage runs there and may touch
		 * views and call finish.
		 */
		@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case SDK_PAY_FLAG: {
						PayResult payResult = new PayResult((String) msg.obj);
						/**
						 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
						 */
						String resultInfo = payResult.getResult();// 同步返回需要验证的信息
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
						if (TextUtils.equals(resultStatus, "9000")) {
							Toast.makeText(PaymoneyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
							WXpayresult.wxpay_result=0;
							PaymoneyActivity.this.finish();
						} else {
							// 判断resultStatus 为非“9000”则代表可能支付失败
							// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
							if (TextUtils.equals(resultStatus, "8000")) {
								Toast.makeText(PaymoneyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
							} else {
								Log.i("resultStatusmmm", resultStatus);
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
								Toast.makeText(PaymoneyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
								WXpayresult.wxpay_result=0;
								PaymoneyActivity.this.finish();
							}
						}
						break;
					}
					default:
						break;
				}
			};
		};

	
	private void initTitleBar() {
		final TextView tv_title = (TextView) findViewById(R.id.title);

		tv_title.setText("缴费清单");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.paymoney, menu);
		return true;
	}

	/**
	 * Builds a full-screen popup that shows the current total and lets the user pick one payment
	 * method before paying.
	 */
	private void popwindow() {

		View contentView = getLayoutInflater().inflate(R.layout.pop_paymode,
				null);
		pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		contentView.findViewById(R.id.tv_closepop).setOnClickListener(this);
		TextView tv_allmoney = (TextView) contentView
				.findViewById(R.id.tv_allmoney);
		// The total is shown as a float string, such as 42.75 or 30.0.
		tv_allmoney.setText(sum+"");
		final ImageView img_weixinpay = (ImageView) contentView
				.findViewById(R.id.img_weixinpay);
        final ImageView img_zhifubaopay = (ImageView) contentView
				.findViewById(R.id.img_zhifubaopay);
        ll_paymoney = (LinearLayout) contentView
				.findViewById(R.id.ll_paymoney);

		contentView.findViewById(R.id.rl_zhifubaopay).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a method flips its flag; switching it on clears the other method
						// and turns the pay button orange, while switching it off grays the button
						// only when the other method is also off.
						iszhifubaopay=!iszhifubaopay;
						if(iszhifubaopay){

							Drawable drawable = PaymoneyActivity.this.getResources().getDrawable(
									R.drawable.bg_yuanjiao_orange);
							ll_paymoney.setBackgroundDrawable(drawable);
							isweixinpay=false;
							img_weixinpay.setImageResource(R.drawable.select_nojf);
							img_zhifubaopay.setImageResource(R.drawable.select_jf);

						}else{
							img_zhifubaopay.setImageResource(R.drawable.select_nojf);
							if (!isweixinpay) {
								Drawable drawable = PaymoneyActivity.this.getResources().getDrawable(
										R.drawable.bg_btn_gray);
								ll_paymoney.setBackgroundDrawable(drawable);
							}
						}
					}
				});

	      contentView.findViewById(R.id.rl_weixinpay).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						isweixinpay=!isweixinpay;
						if(isweixinpay){
							Drawable drawable = PaymoneyActivity.this.getResources().getDrawable(
									R.drawable.bg_yuanjiao_orange);
							ll_paymoney.setBackgroundDrawable(drawable);
							iszhifubaopay=false;
							img_weixinpay.setImageResource(R.drawable.select_jf);
							img_zhifubaopay.setImageResource(R.drawable.select_nojf);
						}else{
							img_weixinpay.setImageResource(R.drawable.select_nojf);
							if (!iszhifubaopay) {
								Drawable drawable = PaymoneyActivity.this.getResources().getDrawable(
										R.drawable.bg_btn_gray);
								ll_paymoney.setBackgroundDrawable(drawable);
							}
						}
					}
				});
		// The button is grayed and disabled first to block repeated taps; the request code in
		// weixinpay or zhifubaopay turns it back on.
		ll_paymoney.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			Drawable drawable1 = PaymoneyActivity.this.getResources().getDrawable(
					R.drawable.bg_btn_gray);
			ll_paymoney.setBackgroundDrawable(drawable1);
			ll_paymoney.setClickable(false);

			// Bills are joined with a trailing comma that is then cut off; for example, with "A1"
			// at position 0 and "C3" at position 2, "A1,C3," becomes "A1,C3".
			StringBuffer Allno=new StringBuffer();
			for (int i = 0; i < dingdanbianhao.size(); i++)
			{
				if (!dingdanbianhao.get(i).equals("")) {
					Allno.append(dingdanbianhao.get(i)+",");
				}
			}

			String allorder=Allno.toString();
			allorder=allorder.substring(0, allorder.length()-1);
				Log.i("nonononoinoonononono",allorder);

			// Alipay is checked first, though the toggles never leave both flags true; the popup
			// is dismissed once a request has been started.
			if(iszhifubaopay){
				zhifubaopay(allorder);
				pop.dismiss();

			}else if(isweixinpay){
				weixinpay(allorder);
				pop.dismiss();
			}else{
				ToastUtils.show(PaymoneyActivity.this, "请先选择支付方式");
				Drawable drawable = PaymoneyActivity.this.getResources().getDrawable(
						R.drawable.bg_btn_gray);
				ll_paymoney.setBackgroundDrawable(drawable);
			}
			}
		});
		// An empty BitmapDrawable background, together with setFocusable(true), lets outside
		// touches and the back key close the PopupWindow on older Android releases.
		pop.setAnimationStyle(R.style.pop_anim);
		pop.setBackgroundDrawable(new BitmapDrawable());
		DisplayMetrics metric = new DisplayMetrics();
		PaymoneyActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric); 
		int width = metric.widthPixels;     
		int height = metric.heightPixels; 
		// The window is resized to the full display in pixels, matching the MATCH_PARENT size
		// given at construction.
		pop.update(0, 0, width, height);
		pop.setFocusable(true);
		pop.showAtLocation(contentView, Gravity.CENTER, 0, 0);

	}
	/**
	 * Builds one row per bill; getItem and getItemId return placeholders, so all state is looked
	 * up by list position.
	 */
	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return collection.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			ViewHolder holder;
		final int	postion = position;


			// Standard holder pattern: children are found once when a row is inflated and reused
			// from the tag when a view is recycled.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.paylistitem,
						null);
				holder.ll_checkpay = (LinearLayout) convertView
						.findViewById(R.id.ll_checkpay);
				holder.ll_checkpay.setVisibility(View.GONE);
				holder.rl_click = (RelativeLayout) convertView.findViewById(R.id.rl_click);

				holder.ll_gotopay=(LinearLayout)convertView.findViewById(R.id.ll_gotopay);
				holder.data=(TextView) convertView.findViewById(R.id.data);
				holder.ll_gotopay.setVisibility(View.VISIBLE);
				holder.img_icon=(ImageView) convertView.findViewById(R.id.ImageView01);
				holder.img_ispay=(ImageView)convertView.findViewById(R.id.carsz);
				holder.wuyexiangmu=(TextView) convertView.findViewById(R.id.TextView01);
				holder.price=(TextView) convertView.findViewById(R.id.carprice);
				holder.jiaofeizhuangtai=(TextView) convertView.findViewById(R.id.cartype);
				convertView.setTag(holder);

			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// price and order are captured per bind, so the click listener always uses the values
			// of the position it was bound to.
			final chaxundata data = collection.get(position);
			final float price=Float.parseFloat(data.getSYJE());
			final String order=data.getDJBH();
			// Recycled views mean the icon stored for a position is the one from its latest bind,
			// which is the one on screen.
			image_choose.put(postion,holder.img_ispay);

            boolean isSelected=false;
            // A missing flag counts as not picked, which keeps the unboxing below from running on
            // null.
            if(isselect.get(postion)!=null){
                if(isselect.get(postion)){
                    isSelected=true;
                }else{
                    isSelected=false;
                }
            }

            Log.i("isSelected", String.format("position:%d selected:", postion) + isSelected);
			holder.img_ispay.setImageResource(isSelected?R.drawable.select_jf:R.drawable.select_nojf);
			// Toggling a row updates its flag, icon, amount and bill number together, then
			// re-rounds the total to cents; for example 0.1 + 0.2 as floats gives about 30.000001
			// after multiplying by 100, which rounds to 30 and becomes 0.3.
			holder.rl_click.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Boolean isclick = isselect.get(postion);
					isclick=!isclick;
					isselect.put(postion, isclick);
					if(isclick){
						image_choose.get(postion).setImageResource(R.drawable.select_jf);
						ischoose.put(postion, price); 
						sum=Math.round((sum+price)*100)/100f;
						dingdanbianhao.put(postion, order);
					}else{
						image_choose.get(postion).setImageResource(R.drawable.select_nojf);
						ischoose.put(postion, 0f);
						// The amount is subtracted only while the total is non-zero, so it is not
						// taken below 0 when nothing remains counted.
						if(sum!=0){
							sum=Math.round((sum-price)*100)/100f;
							dingdanbianhao.put(postion, "");
						}					
					}	
					Log.i("sum", sum+"");
					// The footer pay button is gray while the total is 0 and orange otherwise,
					// matching the check in onClick.
					if(sum==0){
						Drawable drawable = PaymoneyActivity.this.getResources().getDrawable(
								R.drawable.bg_btn_gray);
						ll_choosePay.setBackgroundDrawable(drawable);
					}else{
						Drawable drawable = PaymoneyActivity.this.getResources().getDrawable(
								R.drawable.bg_yuanjiao_orange);
						ll_choosePay.setBackgroundDrawable(drawable);
					}

				}
			});


			// JFNY must be at least six characters; a YYYYMM value becomes "YYYY.MM".
			String jfny=data.getJFNY();
			String time=jfny.substring(0, 4)+"."+jfny.substring(4, 6);
			wuyselect.put(position, time);
			// The month header shows on the first row and wherever this row's month differs from
			// the label stored for the previous position; an unbound previous position still holds
			// "" and therefore also shows it.
			if (collection.size() > 1 ) {
				if (position > 0) {
					String string = wuyselect.get(position - 1);
					if (!string.equals(time)) {
						holder.data.setVisibility(View.VISIBLE);
					} else {
						holder.data.setVisibility(View.GONE);
					}
				}
			}
			if (position == 0) {
				holder.data.setVisibility(View.VISIBLE);
			}
			holder.data.setText(time);
			// Service number and fee item name are joined with no separator.
			holder.wuyexiangmu.setText(data.getFWBH()+data.getSFXMMC());
			holder.price.setText(data.getSYJE()+"元");
			return convertView;
		}

	}

	/**
	 * Caches the child views of one list row inside its tag so that getView avoids repeated
	 * findViewById calls.
	 */
	public class ViewHolder
	{
		TextView wuyexiangmu,price,jiaofeizhuangtai,data,wuytime,wuylx,wuyprice;
		LinearLayout ll_checkpay;
		ImageView img_ispay,img_icon;
		LinearLayout ll_gotopay;
		RelativeLayout rl_click;
	}
}
