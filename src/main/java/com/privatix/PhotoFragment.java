/*
 * Runs a posting screen: the user picks a post type from five icons, types text, attaches up to
 * four photos from the camera or gallery, and submits it all as one form POST. Two lists carry the
 * photos: imageup holds the grid's preview bitmaps with the add-button bitmap last, and imagedata
 * holds the matching Base64 upload strings; both take new photos at index 0, so index i in one
 * matches index i in the other. Types 4 and 5 go through updata1 and need a photo, while the other
 * types go through updata. A receiver registered in initView and unregistered in onDestroy resets
 * the form from outside.
 */
package com.privatix;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.isrepair;
import data.rentaldata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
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

import util.BASE64Util;
import util.DialogUtils;
import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;
import util.WhorlView;
import util.emojiUtils;

@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
public class PhotoFragment extends Fragment implements View.OnClickListener {
	private MyAdapter adapter;
	// Camera shots are written under this external-storage folder, and the fixed picName means
	// each new shot overwrites the previous file.
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/PhotoPic");
	private PopupWindow pop;
	private LayoutInflater inflater;
	private String picName = "h.jpg";
	// Read back in onActivityResult after a camera shot, and overwritten by improveImage with the
	// square preview.
	private String userSelectPath = PHOTO_DIR + "/" + picName;
	private Context context;
	// Grid data: preview bitmaps newest first, followed by the add-button bitmap, which the
	// adapter treats as the last cell.
	private ArrayList<Bitmap> imageup = new ArrayList<Bitmap>();
	private EditText mphotocontent;
	private TextView fabu;
	private ImageView miv1, miv2, miv3, miv4, miv5;
	private LinearLayout ll3, ll4;
	private String flag;
	private View inflate;
	/** 加载popwindow圆圈 */
	private PopupWindow popjiaz;
	// True while an upload request is in flight; the submit click ignores taps until a response or
	// error callback sets it back to false.
	private boolean can;
	// Snapshot of the text taken on a submit tap; the Borad receiver clears it.
	private String neirong = "";
	private String fabutype = "";
	// Base64 JPEG strings sent as TP1..TP4, kept index-aligned with the photo entries of imageup.
	private ArrayList<String> imagedata = new ArrayList<String>();
	private Borad borad;

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	public String getFabutype() {
		return fabutype;
	}

	public void setFabutype(String fabutype) {
		this.fabutype = fabutype;
	}

	public ArrayList<String> getImagedata() {
		return imagedata;
	}

	public void setImagedata(ArrayList<String> imagedata) {
		this.imagedata = imagedata;
	}

	// Empties both lists together so their indexes stay aligned; unlike the reset after a
	// successful post, it does not put the add-button bitmap back into imageup.
	public void setImagedataclean() {
		imageup.clear();
		imagedata.clear();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The inflated view is kept across view destruction, and Android lets a View have only one
		// parent, so it is detached here to be attachable to the next container that onCreateView
		// returns it for.
		ViewGroup parent = (ViewGroup) inflate.getParent();
		parent.removeView(inflate);
	}

	@Override
	public void onDestroy() {
		// Pairs with the single registerReceiver call in initView, which runs once per fragment
		// instance.
		context.unregisterReceiver(borad);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and initView run only on the first call; later calls return the cached view
		// with its text, photos and selected type intact.
		if (inflate == null) {
			inflate = inflater
					.inflate(R.layout.fragment_photo, container, false);
			this.inflater = inflater;
			context = getActivity();
			// 判断身份
			HashMap<String, String> code = SharePerefenceUtils.getBySp(
					getActivity(), "userdata", "FlAG");
			flag = code.get("FlAG");
			initView();
		}

		return inflate;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		GridView grid = (GridView) inflate.findViewById(R.id.gridView1);
		mphotocontent = (EditText) inflate.findViewById(R.id.photocontent);
		mphotocontent.addTextChangedListener(mTextWatcher);// 监听内容是否有文字
		fabu = (TextView) inflate.findViewById(R.id.fabutt);
		fabu.setOnClickListener(this);
		miv1 = (ImageView) inflate.findViewById(R.id.iv1);
		miv2 = (ImageView) inflate.findViewById(R.id.iv2);
		miv3 = (ImageView) inflate.findViewById(R.id.iv3);
		miv4 = (ImageView) inflate.findViewById(R.id.iv4);
		miv5 = (ImageView) inflate.findViewById(R.id.iv5);
		ll3 = (LinearLayout) inflate.findViewById(R.id.ll3);
		ll4 = (LinearLayout) inflate.findViewById(R.id.ll4);
		// 判断身份
		if (flag != null) {
			// Identity "1" shows the ll3 and ll4 rows; any other non-null value hides them with
			// INVISIBLE, which keeps their layout space, and a null flag leaves the layout
			// defaults.
			if (flag.equals("1")) {
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);
			} else {
				ll3.setVisibility(View.INVISIBLE);
				ll4.setVisibility(View.INVISIBLE);
			}
		}

		miv1.setOnClickListener(this);
		miv2.setOnClickListener(this);
		miv3.setOnClickListener(this);
		miv4.setOnClickListener(this);
		miv5.setOnClickListener(this);
		// Seeds the grid with the add-button bitmap so an empty form still shows one tappable
		// cell.
		Bitmap bmp = BitmapFactory
				.decodeResource(getResources(), R.drawable.add);
		imageup.add(bmp);
		adapter = new MyAdapter();
		grid.setAdapter(adapter);
		// 初始化选择图片弹窗
		popwindow(1);

		// 注册广播
		borad = new Borad();
		// The receiver is matched by this custom action string only.
		IntentFilter it = new IntentFilter();
		it.addAction("www.fangqineirong");
		context.registerReceiver(borad, it);

	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every text edit, including the setText("") resets after a post, re-runs the matching
			// button check for the current type.
			if (fabutype.equals("4") || fabutype.equals("5")) {
				kefabu();
			} else {
				bxfabu();
			}

		}
	};

	// 发布按钮的背景变色（需要至少一张图片）
	private void kefabu() {
		// Gray means a required input is missing and orange means ready; for example, with type
		// "4", text "abc" and an empty imagedata the button stays gray. Only the look changes
		// here, since the click handler does its own checks.
		String ttt = mphotocontent.getText().toString();
		if (fabutype.equals("") || ttt.equals("") || imageup.size() <= 0
				|| imagedata.size() == 0) {
			Drawable g = getResources().getDrawable(R.drawable.bg_btn_gray);
			fabu.setBackgroundDrawable(g);
			fabu.setTextColor(0xff909090);// 字体变色
		} else {
			Drawable h = getResources().getDrawable(R.drawable.bg_yuanjiao_orange);
			fabu.setBackgroundDrawable(h);
			fabu.setTextColor(0xffffffff);// 字体变色
		}

	}

	// 发布按钮的背景变色
	private void bxfabu() {
		String ttt = mphotocontent.getText().toString();
		// Same as kefabu but without the photo requirement, used for types "1", "2", "3" and no
		// type. The imageup size counts the add-button entry too.
		if (fabutype.equals("") || ttt.equals("") || imageup.size() <= 0) {
			Drawable g = getResources().getDrawable(R.drawable.bg_btn_gray);
			fabu.setBackgroundDrawable(g);
			fabu.setTextColor(0xff909090);// 字体变色
		} else {
			Drawable h = getResources().getDrawable(R.drawable.bg_yuanjiao_orange);
			fabu.setBackgroundDrawable(h);
			fabu.setTextColor(0xffffffff);// 字体变色
		}

	}

	// 图片网格适配器，最后一项为添加按钮
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per imageup entry, which includes the add-button bitmap at the end.
			return imageup.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Captured as final so the click listener created for this cell removes the right
			// entry later, even after the cell view is recycled.
			final int pos = position;
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.griditem, null);
				holder.title_image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Bitmap bitmap = imageup.get(position);
			holder.title_image.setImageBitmap(bitmap);
			holder.title_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager m = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(v
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The last cell is the add button; any other cell is a photo and offers
					// deletion.
					if (pos == imageup.size() - 1) {
						// With four photos plus the add entry, size is 5 and the chooser is
						// refused, so at most four photos reach TP1..TP4.
						if (imageup.size() > 4) {
							ToastUtils.show(getActivity(), "只能上传四张图片");
						} else {
							pop.showAtLocation(miv1, Gravity.CENTER, 0, 0);
						}

					} else {
						// Dims the window behind the confirm dialog; both the confirm and cancel
						// paths restore alpha 1.0.
						setDimAmount(0.6f);
						DialogUtils.showDialog(getActivity(),
								"确定删除该张图片?", "", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The same index is removed from both lists, which keeps
										// previews and upload strings aligned because both lists
										// take new photos at index 0.
										imageup.remove(pos);
										imagedata.remove(pos);
										adapter.notifyDataSetChanged();
										setDimAmount(1.0f);
										if (fabutype.equals("4")
												|| fabutype.equals("5")) {
											kefabu();
										} else {
											bxfabu();
										}
									}

								}, new DialogUtils.quxiaoListener() {

									@Override
									public void quxiao() {
										setDimAmount(1.0f);
									}
								});
					}

				}
			});

			return convertView;
		}

	}

	public class ViewHolder {
		ImageView title_image;

	}

	// Posts a type "1", "2" or "3" request; the spinner popup is created and shown first and
	// dismissed by the callbacks.
	private void updata() {
		/* 检测网络 */
		boolean connected = NetUtils.isNetConnected(context);
		if (connected) {
			jiaz();
			popjiaz.showAtLocation(miv1, Gravity.CENTER, 0, 0);
			can = true;
			HashMap<String, String> userdata = SharePerefenceUtils.getBySp(
					context, "userdata", "ZHSJH", "FWBH", "XMBH", "ZHXM",
					"DATA", "DLMM");
			// The signature is an MD5 of the phone, the stored DLMM value and a yyyyMMddHHmmss
			// timestamp concatenated in that order, and the same timestamp string goes out as DQSJ
			// next to it.
			SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = strTime.format(new Date());
			String phone = userdata.get("ZHSJH");
			String dlmm = userdata.get("DLMM");
			String ss = phone + dlmm + longtime;
			String code = MD5.getMessageDigest(ss.getBytes());
			Map<String, String> map = new HashMap<String, String>();
			try {
				String data = userdata.get("DATA");
				Gson gson = new Gson();
				// The stored DATA value is a JSON list of rentaldata, and only the first entry
				// supplies FWBH.
				ArrayList<rentaldata> userlistdata = gson.fromJson(data,
						new TypeToken<List<rentaldata>>() {
						}.getType());
				rentaldata rentaldata = userlistdata.get(0);
				// The name and the emoji-filtered content are URL-encoded before being put in the
				// map.
				String encode = URLEncoder.encode(userdata.get("ZHXM"), "UTF-8");
				String NICHENG = emojiUtils.filterEmoji(mphotocontent.getText()
						.toString());
				NICHENG = URLEncoder.encode(NICHENG, "UTF-8");
				map.put("XMBH", userdata.get("XMBH"));
				map.put("FYRSJH", userdata.get("ZHSJH"));
				map.put("FYR", encode);
				map.put("FWBH", rentaldata.getFWBH());
				map.put("SJLX", fabutype);
				map.put("SJMS", NICHENG);
				// Fills TP1..TPn from imagedata and blanks the rest up to TP4, so with two photos
				// TP1 and TP2 carry data while TP3 and TP4 are empty strings.
				int size = imagedata.size();
				for (int i = 0; i < size; i++) {
					map.put("TP" + (i + 1), imagedata.get(i));
				}
				for (int i = size; i < 4; i++) {
					map.put("TP" + (i + 1), "");
				}
				map.put("WZ", "");
				map.put("DQSJ", longtime);
				map.put("MD5", code);
				map.put("ZHSJH", userdata.get("ZHSJH"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			HTTPUtils.postVolley("http://www.app-host.example:8099/service/app/app_tsbxsq.do",
					map, new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							can = false;
							ToastUtils.show(context, "发布失败");
							popjiaz.dismiss();
						}

						@Override
						public void onResponse(String response) {
							can = false;
							String decode;
							try {
								// The body is URL-decoded, then parsed as a JSON array whose first
								// object carries STATUS and, on failure, ERROR.
								decode = URLDecoder.decode(response, "utf-8");
								JSONArray json = new JSONArray(decode);
								JSONObject jsonobj = json.getJSONObject(0);
								String STATUS = jsonobj.getString("STATUS");
								// On success the toast is posted 300 ms later, and the form is
								// reset to empty text plus a grid holding only the add-button
								// bitmap.
								if (STATUS.equals("1")) {
									mphotocontent.postDelayed(new Runnable() {
										public void run() {
											ToastUtils.showtoast(context,
													"发布成功");
										}
									}, 300);
									// Clearing the text fires the TextWatcher, and empty text
									// alone turns the button gray before the lists are cleared.
									mphotocontent.setText("");
									imageup.clear();
									imagedata.clear();
									Bitmap bmp = BitmapFactory.decodeResource(
											getResources(), R.drawable.add);
									imageup.add(bmp);
									adapter.notifyDataSetChanged();

								} else {
									ToastUtils.show(context,
											jsonobj.getString("ERROR"));
								}
								popjiaz.dismiss();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			ToastUtils.show(context, "请连接网络");
		}
	}

	// Posts a type "4" or "5" request; the signature and timestamp are built the same way as in
	// updata, but this request carries the FBR and FBRNC fields from the stored ZHXM and ZHNC.
	private void updata1(final String type) {
		boolean connected = NetUtils.isNetConnected(context);
		if (connected) {
			jiaz();
			popjiaz.showAtLocation(miv1, Gravity.CENTER, 0, 0);
			can = true;
			HashMap<String, String> userdata = SharePerefenceUtils.getBySp(
					context, "userdata", "ZHSJH", "FWBH", "XMBH", "ZHXM",
					"ZHNC", "DLMM");
			SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = strTime.format(new Date());
			String phone = userdata.get("ZHSJH");
			String dlmm = userdata.get("DLMM");
			String ss = phone + dlmm + longtime;
			String code = MD5.getMessageDigest(ss.getBytes());
			Map<String, String> map = new HashMap<String, String>();
			try {
				String encode = URLEncoder.encode(userdata.get("ZHXM"), "UTF-8");
				String nichen = URLEncoder.encode(userdata.get("ZHNC"),
						"UTF-8");
				
				String nr = mphotocontent.getText().toString();
				String pp = emojiUtils.filterEmoji(nr);
				String NICHENG = URLEncoder.encode(pp, "UTF-8");
				map.put("XMBH", userdata.get("XMBH"));
				map.put("ZHSJH", userdata.get("ZHSJH"));
				map.put("FBR", encode);
				map.put("FBRNC", nichen);
				// SSPLB is "1" for type "4" and "2" for anything else, which in practice means
				// type "5".
				if (fabutype.equals("4")) {
					map.put("SSPLB", "1");
				} else {
					map.put("SSPLB", "2");
				}

				// SSPBT is always sent empty, and the text goes in SSPNR.
				map.put("SSPBT", "");
				map.put("SSPNR", NICHENG);
				int size = imagedata.size();
				for (int i = 0; i < size; i++) {
					map.put("TP" + (i + 1), imagedata.get(i));
				}
				for (int i = size; i < 4; i++) {
					map.put("TP" + (i + 1), "");
				}
				// FBSJ and DQSJ carry the same timestamp that went into the MD5.
				map.put("FBSJ", longtime);
				map.put("DQSJ", longtime);
				map.put("MD5", code);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HTTPUtils.postVolley("http://www.app-host.example:8099/service/app/app_sspfb",
					map, new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							can = false;
							ToastUtils.showtoast(context, "发布失败");
							popjiaz.dismiss();
						}

						@Override
						public void onResponse(String response) {

							can = false;
							String decode;
							try {
								decode = URLDecoder.decode(response, "utf-8");
								JSONArray json = new JSONArray(decode);
								JSONObject jsonobj = json.getJSONObject(0);
								String STATUS = jsonobj.getString("STATUS");
								if (STATUS.equals("1")) {
									mphotocontent.postDelayed(new Runnable() {
										public void run() {
											ToastUtils.showtoast(context,
													"发布成功");
										}
									}, 300);
									mphotocontent.setText("");
									imageup.clear();
									imagedata.clear();
									Bitmap bmp = BitmapFactory.decodeResource(
											getResources(), R.drawable.add);
									imageup.add(bmp);
									adapter.notifyDataSetChanged();
									Intent intent = new Intent();
									// After a successful post a broadcast with this action goes
									// out, for any receiver registered for it.
									intent.setAction("www.111");
									context.sendBroadcast(intent);
									popjiaz.dismiss();

								} else {
									ToastUtils.show(context,
											jsonobj.getString("ERROR"));
									popjiaz.dismiss();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
								// A response that does not parse is handled like a network error:
								// it resets can, shows the failure toast and dismisses the
								// spinner.
								onErrorResponse(null);
							}

						}
					});
		} else {
			ToastUtils.show(context, "请连接网络");
		}
	}

	@Override
	public void onPause() {
		Log.e("onPause", "onPauseonPauseonPauseonPauseonPauseonPauseonPauseonPauseonPauseonPauseonPauseonPause");
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Type codes by icon: iv1 is "2", iv2 is "1", iv5 is "3", iv4 is "4" and iv3 is "5". Each
		// branch highlights its own icon, resets the other four, and runs the button check for
		// that type.
		switch (v.getId()) {
		case R.id.iv1:// 报修图标点击事件
			fabutype = "2";
			bxfabu();
			miv1.setImageDrawable(getResources().getDrawable(R.drawable.fix_s));
			miv2.setImageDrawable(getResources()
					.getDrawable(R.drawable.complain_n));
			miv3.setImageDrawable(getResources()
					.getDrawable(R.drawable.share_n));
			miv4.setImageDrawable(getResources().getDrawable(R.drawable.help_n));
			miv5.setImageDrawable(getResources()
					.getDrawable(R.drawable.advice_n));
			break;
		case R.id.iv2:// 投诉图标点击事件
			fabutype = "1";
			bxfabu();
			miv1.setImageDrawable(getResources().getDrawable(R.drawable.fix_n));
			miv2.setImageDrawable(getResources().getDrawable(
					R.drawable.camplain_s));
			miv3.setImageDrawable(getResources()
					.getDrawable(R.drawable.share_n));
			miv4.setImageDrawable(getResources().getDrawable(R.drawable.help_n));
			miv5.setImageDrawable(getResources()
					.getDrawable(R.drawable.advice_n));
			break;
		case R.id.iv5:// 建议图标点击事件
			fabutype = "3";
			bxfabu();
			miv1.setImageDrawable(getResources().getDrawable(R.drawable.fix_n));
			miv2.setImageDrawable(getResources()
					.getDrawable(R.drawable.complain_n));
			miv3.setImageDrawable(getResources()
					.getDrawable(R.drawable.share_n));
			miv4.setImageDrawable(getResources().getDrawable(R.drawable.help_n));
			miv5.setImageDrawable(getResources().getDrawable(
					R.drawable.advice_s));
			break;
		case R.id.iv4:// 帮助图标点击事件
			fabutype = "4";
			kefabu();
			miv1.setImageDrawable(getResources().getDrawable(R.drawable.fix_n));
			miv2.setImageDrawable(getResources()
					.getDrawable(R.drawable.complain_n));
			miv3.setImageDrawable(getResources()
					.getDrawable(R.drawable.share_n));
			miv4.setImageDrawable(getResources()
					.getDrawable(R.drawable.help_s));
			miv5.setImageDrawable(getResources()
					.getDrawable(R.drawable.advice_n));
			break;
		case R.id.iv3:// 分享图标点击事件
			fabutype = "5";
			kefabu();
			miv1.setImageDrawable(getResources().getDrawable(R.drawable.fix_n));
			miv2.setImageDrawable(getResources()
					.getDrawable(R.drawable.complain_n));
			miv3.setImageDrawable(getResources().getDrawable(
					R.drawable.share_s));
			miv4.setImageDrawable(getResources().getDrawable(R.drawable.help_n));
			miv5.setImageDrawable(getResources()
					.getDrawable(R.drawable.advice_n));
			break;

		case R.id.fabutt:// 发布点击事件
			// Checks run in this order: no request in flight, non-empty text, a chosen type, and
			// for types "4" and "5" at least one photo. The first failing check shows its toast
			// and stops.
			if (!can) {
				neirong = mphotocontent.getText().toString();
				if (neirong.equals("")) {
					ToastUtils.show(context, "请输入内容");
				} else {
					if (fabutype.equals("")) {
						ToastUtils.show(context, "请选择发布类型");
					} else {
						// Types "4" and "5" go to the app_sspfb form, and all other types go to
						// the app_tsbxsq form.
						if (fabutype.equals("4") || fabutype.equals("5")) {
							if (imagedata.size() == 0) {
								ToastUtils.show(context, "请至少选择一张图片");
							} else {
								updata1(fabutype);
							}

						} else {
							updata();
						}
					}
				}
			}

			break;

		// The next three ids belong to the chooser popup built in popwindow, which routes its
		// clicks to this same handler.
		case R.id.mydataitem1:
			// 相机
			camera();
			break;
		case R.id.mydataitem2:
			// 相册
			Photo();
			break;
		case R.id.mydataquxiao:
			// 取消
			pop.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 相机回调
		if (requestCode == 3) {
			// Request code 3 is the camera intent from camera(); the photo is read from the file
			// the camera app wrote through EXTRA_OUTPUT.
			if (resultCode == getActivity().RESULT_OK) {
				String status = Environment.getExternalStorageState();
				// An unmounted card returns at once, skipping the button refresh and popup
				// dismissal at the end of the method.
				if (!status.equals(Environment.MEDIA_MOUNTED)) {
					return;
				}
				Bitmap bitMap = BitmapFactory.decodeFile(userSelectPath);
				if (bitMap != null) {
					Log.e("相机进来", "相机进来");
					Bitmap bmTakePic = improveImage(bitMap);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					if (bmTakePic != null) {
						bmTakePic.compress(Bitmap.CompressFormat.JPEG, 100,
								bos);
						byte[] appicons = bos.toByteArray();
						try {
							// improveImage has already put the square preview at index 0 of
							// imageup, so the full-size scaled image goes to index 0 here to keep
							// the two lists aligned.
							imagedata.add(0, BASE64Util.encryptBASE64Byte(appicons));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
		// Request code 4 is the gallery pick from Photo(); the chosen image is read through the
		// ContentResolver from the returned URI.
		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {
				Uri uri = data.getData();
				ContentResolver cr = getActivity().getContentResolver();
				String status = Environment.getExternalStorageState();
				try {
					/* 判断内存卡是否存在 */
					if (!status.equals(Environment.MEDIA_MOUNTED)) {
						Log.i("内存卡错误", "请检查您的内存卡");
					} else {
						InputStream is = cr.openInputStream(uri);
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						Log.e("相册进来", "相册进来");
						Bitmap bmPic = improveImage(bitmap);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						if (bmPic != null) {
							bmPic.compress(Bitmap.CompressFormat.JPEG, 100,
									bos);
							byte[] appicons = bos.toByteArray();
							imagedata.add(0, BASE64Util.encryptBASE64Byte(appicons));
						}
					}
				} catch (FileNotFoundException e) {
					Log.e("Exception", e.getMessage(), e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs for every result, including a cancelled one, so the button color and the chooser
		// popup are always brought up to date.
		if (fabutype.equals("4") || fabutype.equals("5")) {
			kefabu();
		} else {
			bxfabu();
		}
		if (pop != null) {
			pop.dismiss();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Builds the full-screen camera/gallery chooser once from initView; i == 1 sets the two item
	// labels, and -1 for width and height is MATCH_PARENT.
	@SuppressWarnings("deprecation")
	private void popwindow(final int i) {
		View contentView = inflater.inflate(R.layout.popmydata, null);
		TextView mydataitem1 = (TextView) contentView
				.findViewById(R.id.mydataitem1);
		TextView mydataitem2 = (TextView) contentView
				.findViewById(R.id.mydataitem2);
		if (i == 1) {
			mydataitem1.setText("相机");
			mydataitem2.setText("相册");
		}
		mydataitem1.setOnClickListener(this);
		mydataitem2.setOnClickListener(this);
		contentView.findViewById(R.id.mydataquxiao).setOnClickListener(this);

		pop = new PopupWindow(contentView, -1, -1, false);
		pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		pop.setFocusable(true);// 获得焦点
	}

	// 加载中圆圈
	@SuppressWarnings("deprecation")
	private void jiaz() {
		// Each call inflates a fresh spinner popup, starts its animation and replaces the previous
		// popjiaz; updata and updata1 call it right before showing it.
		View contentView = inflater.inflate(R.layout.jiaz_zhong, null);
		WhorlView whorlView1 = (WhorlView) contentView
				.findViewById(R.id.whorlView1);
		whorlView1.start();// 开始圈圈动画
		popjiaz = new PopupWindow(contentView, -1, -1, false);
		popjiaz.setBackgroundDrawable(new BitmapDrawable());
		popjiaz.setFocusable(true);
	}

	// 拍照上传图片
	private void camera() {
		// Creates the folder first so the camera app has a place to write the output file.
		PHOTO_DIR.mkdirs();
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Resets the path so onActivityResult reads the very file this intent names.
		userSelectPath = PHOTO_DIR + "/" + picName;
		File out = new File(PHOTO_DIR, picName);
		Uri uri = Uri.fromFile(out);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Request code 3 is what onActivityResult uses to route the result to the camera branch.
		startActivityForResult(imageCaptureIntent, 3);
	}

	// 相册图片上传
	private void Photo() {
		PHOTO_DIR.mkdirs();
		// Opens any image picker; request code 4 routes the result to the gallery branch.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 4);
	}

	// 图片处理：缩放后的整图用于上传，裁成正方形的图用于预览
	@SuppressWarnings("deprecation")
	public Bitmap improveImage(Bitmap bitMap) {
		// Works out one uniform scale that fits the image inside 360x640. For example, a 1080x1920
		// image gives s = min(0.333, 0.333) = 0.333 and a 360x640 scaled image, while a 4000x3000
		// image gives s = min(0.09, 0.213) = 0.09 and a 360x270 scaled image.
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		int newWidth = 360;
		int newHeight = 640;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		float s = Math.min(scaleWidth, scaleHeight);
		Matrix matrix = new Matrix();
		matrix.postScale(s, s);
		Bitmap scaled = Bitmap.createBitmap(bitMap, 0, 0, width, height,
				matrix, true);
		Bitmap bitmap1;
		// Takes the centered square of the shorter side with the same scale. A 1080x1920 image
		// crops from y = 420 to a 1080 square, shown at 360x360; a 4000x3000 image crops from x =
		// 500 to a 3000 square, shown at 270x270.
		if (height > width) {
			Log.e("得到新的图片heighe", "得到新的图片成功heighe");
			bitmap1 = Bitmap.createBitmap(bitMap, 0, (height - width) / 2,
					width, width, matrix, true);
		} else {
			Log.e("得到新的图片width", "得到新的图片成功width");
			bitmap1 = Bitmap.createBitmap(bitMap, (width - height) / 2, 0,
					height, height, matrix, true);
		}

		try {
			Log.e("保存图片", "保存图片成功");
			// The square preview is written over userSelectPath; the camera branch has already
			// decoded that file by this point.
			FileOutputStream out = new FileOutputStream(userSelectPath);
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Side effect: the square preview goes into the grid at index 0, and the caller must add
		// the matching upload string to imagedata at index 0.
		imageup.add(0, bitmap1);
		adapter.notifyDataSetChanged();
		// The uniformly scaled whole image, not the square, is what the callers compress and
		// Base64-encode for upload.
		return scaled;

	}

	// Sets the whole activity window's alpha; 0.6 dims it and 1.0 restores it.
	private void setDimAmount(float dim) {
		FragmentActivity activity = getActivity();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = dim;
		activity.getWindow().setAttributes(lp);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	}

	/**
	 * 按身份更新可见的发布类型
	 */
	public void xqgxjiemain() {
		// Same visibility rule as in initView, but the flag comes from UserIdentity; ll3 is
		// assigned in initView, so this must run after the view is created.
		flag = UserIdentity.getFlag();
		// 判断身份
		if (flag != null) {
			if (flag.equals("1")) {
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);
			} else {
				ll3.setVisibility(View.INVISIBLE);
				ll4.setVisibility(View.INVISIBLE);
			}
		}

	}

	// 收到广播时按 isrepair.isbaoxiu 预选发布类型并清空内容和图片
	private class Borad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Reads isrepair.isbaoxiu to preselect a type: 1 gives "2", 2 gives "1" and 3 gives
			// "3", each followed by resetting isbaoxiu to 0; any other value clears the type and
			// leaves isbaoxiu as it is.
			isrepair.bukejianqingkong = 1;
			if (isrepair.isbaoxiu == 1) {
				fabutype = "2";
				miv1.setImageDrawable(getResources().getDrawable(
						R.drawable.fix_s));
				miv2.setImageDrawable(getResources().getDrawable(
						R.drawable.complain_n));
				miv3.setImageDrawable(getResources().getDrawable(
						R.drawable.share_n));
				miv4.setImageDrawable(getResources().getDrawable(
						R.drawable.help_n));
				miv5.setImageDrawable(getResources().getDrawable(
						R.drawable.advice_n));
				isrepair.isbaoxiu = 0;
			} else if (isrepair.isbaoxiu == 2) {
				fabutype = "1";
				miv1.setImageDrawable(getResources().getDrawable(
						R.drawable.fix_n));
				miv3.setImageDrawable(getResources().getDrawable(
						R.drawable.share_n));
				miv4.setImageDrawable(getResources().getDrawable(
						R.drawable.help_n));
				miv5.setImageDrawable(getResources().getDrawable(
						R.drawable.advice_n));
				miv2.setImageDrawable(getResources().getDrawable(
						R.drawable.camplain_s));
				isrepair.isbaoxiu = 0;
			} else if (isrepair.isbaoxiu == 3) {
				fabutype = "3";
				miv5.setImageDrawable(getResources().getDrawable(
						R.drawable.advice_s));
				miv1.setImageDrawable(getResources().getDrawable(
						R.drawable.fix_n));
				miv2.setImageDrawable(getResources().getDrawable(
						R.drawable.complain_n));
				miv3.setImageDrawable(getResources().getDrawable(
						R.drawable.share_n));
				miv4.setImageDrawable(getResources().getDrawable(
						R.drawable.help_n));
				isrepair.isbaoxiu = 0;
			} else {
				fabutype = "";
				miv1.setImageDrawable(getResources().getDrawable(
						R.drawable.fix_n));
				miv2.setImageDrawable(getResources().getDrawable(
						R.drawable.complain_n));
				miv3.setImageDrawable(getResources().getDrawable(
						R.drawable.share_n));
				miv4.setImageDrawable(getResources().getDrawable(
						R.drawable.help_n));
				miv5.setImageDrawable(getResources().getDrawable(
						R.drawable.advice_n));
			}
			Bitmap bmpadd = BitmapFactory.decodeResource(getResources(),
					R.drawable.add);
			// Clears the text, both photo lists and neirong, then puts the add-button bitmap back
			// so the grid again has its add cell.
			mphotocontent.setText("");
			neirong = "";
			imageup.clear();
			imagedata.clear();
			adapter.notifyDataSetChanged();
			imageup.add(bmpadd);
		}

	}

}
