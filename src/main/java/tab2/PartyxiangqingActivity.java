/*
 * Shows one activity's detail page and its comment thread, and lets the user post comments or
 * replies to a comment. On start it makes two requests: one fills the list header with the title,
 * image, publish time, content and read count, and one loads the first page of comments into
 * collectionlist. Pull-to-refresh reloads from the current time, and load-more continues from the
 * timestamp of the oldest shown comment. Tapping a row's reply icon sets shared fields (nr,
 * huifupl, plsn) that hdpl later reads to send the comment as a reply.
 */
package tab2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.FenxActivity;
import com.privatix.R;

import data.partyxqdata;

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

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;
import util.emojiUtils;
import util.listview.XListView;

/***
 * 活动详情
 */
public class PartyxiangqingActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	private XListView mListView;
	private EditText mpartypl;
	/**
	 * Loading popup shown while a comment is being sent; both hdpl callbacks dismiss it.
	 */
	private PopupWindow jiaz;
	/**
	 * Set while a comment request is in flight so that a second tap on send does nothing until the
	 * response or error resets it.
	 */
	private boolean pingluncan;
	/**
	 * Comment the user chose to reply to; hdpl reads its author and target fields to fill the
	 * reply parameters.
	 */
	private partyxqdata huifupl;
	private TextView yuedushu, pinglunshu;
	private LinearLayout hdkj, linexian;
	private TextView time1;
	private String xmbh, hdbh;
	private TextView partycontent1, partytitle1;
	private ImageView partyimage1;
	/**
	 * Holds only the most recently parsed page; collectionlist accumulates the pages and is what
	 * the adapter shows.
	 */
	private ArrayList<partyxqdata> collection = new ArrayList<partyxqdata>();
	private ArrayList<partyxqdata> collectionlist = new ArrayList<partyxqdata>();
	private MyAdapter adapter;
	/**
	 * Zero until a reply icon is tapped (then 100); hdpl only sends a reply when this is non-zero.
	 */
	private int plsn = 0;
    /**
     * Reply prefix put into the input box; hdpl strips exactly this many leading characters from
     * the typed text when sending a reply.
     */
    private String nr ="12";

    /**
     * Indexes 0, 1 and 2 hold content, title and image name for the share screen.
     */
    private ArrayList<String> collectionfenx = new ArrayList<String>();// 存放分享数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partyxiangqing);
		initTitleBar();
		initView();

	}

	/**
	 * Reads the project number and the activity number from the intent before building views,
	 * because both requests started at the end need them.
	 */
	private void initView() {
		xmbh = SharePerefenceUtils.getBySp(this, "userdata",
				"FWBH", "XMBH")
				.get("XMBH");
		hdbh = getIntent().getStringExtra("HDBH");
		// Seeds three blanks so the share button can read indexes 0 to 2 before the detail request
		// has returned.
		collectionfenx.add(0, "");
		collectionfenx.add(1, "");
		collectionfenx.add(2, "");
		findViewById(R.id.back).setOnClickListener(this);
		linexian = (LinearLayout) findViewById(R.id.linexian);
		mListView = (XListView) findViewById(R.id.xListView1);
		mListView.setPullLoadEnable(true);
		View headview = getLayoutInflater().inflate(R.layout.headparty, null);
		partyimage1 = (ImageView) headview.findViewById(R.id.partyimage1);
		partytitle1 = (TextView) headview.findViewById(R.id.partytitle1);
		pinglunshu = (TextView) headview.findViewById(R.id.pinglunshu);
		yuedushu = (TextView) headview.findViewById(R.id.yuedushu);
		hdkj = (LinearLayout) headview.findViewById(R.id.hdkj);
		time1 = (TextView) headview.findViewById(R.id.time1);
		// Passes whatever share data is loaded at tap time; before the detail response arrives the
		// three values are empty strings.
		headview.findViewById(R.id.fenx).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PartyxiangqingActivity.this,
								FenxActivity.class);
						intent.putExtra("SSPNR", collectionfenx.get(0));
						intent.putExtra("SSPBT", collectionfenx.get(1));
						intent.putExtra("TP", collectionfenx.get(2));
						intent.putExtra("sspbh", hdbh);
						intent.putExtra("type", "1");
						startActivity(intent);
						overridePendingTransition(
								R.anim.umeng_socialize_slide_in_from_bottom,
								R.anim.umeng_socialize_slide_out_from_bottom);
					}
				});
		mpartypl = (EditText) findViewById(R.id.partypl);
		findViewById(R.id.partyplok).setOnClickListener(this);
		partycontent1 = (TextView) headview.findViewById(R.id.partycontent1);
		// The header becomes list position 0, so it scrolls with the comments.
		mListView.addHeaderView(headview);

		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		// Both requests run in parallel; their responses may arrive in either order.
		huoqudata();
		hdpldata(1);

	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("活动详情");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.partyplok:// 评论
			// The empty check is made on the raw text, while the emoji-filtered text is what gets
			// sent.
			String plnr = mpartypl.getText().toString();
			String filterEmoji = emojiUtils.filterEmoji(plnr);
			if (plnr.equals("")) {
				ToastUtils.show(PartyxiangqingActivity.this, "请输入评论内容");
			} else {
				hdpl(filterEmoji);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.partyxiangqing, menu);
		return true;
	}

	/**
	 * Must run after every comment load, including failures, or the list's refresh or load-more
	 * indicator keeps spinning.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		hdpldata(1);

	}

	@Override
	public void onLoadMore() {
		hdpldata(2);

	}

	/**
	 * Fetches the activity detail once; a failed request leaves the header hidden, because nothing
	 * is done on error.
	 */
	private void huoqudata() {
		boolean connected = NetUtils.isNetConnected(PartyxiangqingActivity.this);
		if (connected) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = sDateFormat.format(new java.util.Date());
			Map<String, String> map = new HashMap<String, String>();
			map.put("XMBH", xmbh);
			map.put("SSPBH", hdbh);
			map.put("ZHSJH", phone);
			map.put("DQSJ", longtime);
			// Signature is the MD5 of the inherited code value joined with the same timestamp sent
			// as DQSJ, so both must come from one longtime.
			map.put("MD5",MD5.getMessageDigest((code+longtime).getBytes()));
			HTTPUtils.postVolley("http://app.example:8099/portal/app/app_hd_qd", map,new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
				@Override
				public void onResponse(String response) {
					try {
						// The response body is URL-encoded JSON: an array whose first object
						// carries STATUS and either DATA or ERROR.
						String response1 = URLDecoder.decode(response, "utf-8");
						Log.e("99999999999999", response1);
						JSONArray json2 = new JSONArray(response1);
						JSONObject json3 = json2.getJSONObject(0);
						String STATUS = json3.getString("STATUS");
						// Only STATUS "1" counts as success; any other value shows the server's
						// ERROR text.
						if (STATUS.equals("1")) {
							JSONArray json4 = json3.getJSONArray("DATA");
							String YDSL = json3.getString("YDSL");
							yuedushu.setText(YDSL);
							JSONObject json5 = json4.getJSONObject(0);
							String HDBT = json5.getString("HDBT");
							String HDNR = json5.getString("HDNR");
							String TP = json5.getString("TP");
							String HDFBSJ = json5.getString("HDFBSJ");
							// add(index) inserts, so after these three calls indexes 0 to 2 hold
							// the new values and the seeded blanks shift to 3 to 5.
							collectionfenx.add(0, HDNR);
							collectionfenx.add(1, HDBT);
							collectionfenx.add(2, TP);
							String url = "http://app.example:8080/portal/uploadFiles/uploadImgs/" + xmbh + "/" + TP;
							UILUtils.displayImage(url, partyimage1);
							String unfilterEmoji = emojiUtils.UnfilterEmoji(HDBT);
							partytitle1.setText(unfilterEmoji);
							// Needs at least 12 characters laid out as year, month, day, hour,
							// minute; for example "12345678901234" becomes "1234-56-78  90:12" and
							// the last two digits are dropped.
							String hdfbsj = HDFBSJ.substring(0, 4)
									+ "-"
									+ HDFBSJ.substring(4, 6)
									+ "-"
									+ HDFBSJ.substring(6, 8)
									+ "  "
									+ HDFBSJ.substring(8, 10)
									+ ":"
									+ HDFBSJ.substring(10, 12);
							time1.setText(hdfbsj);
							String unfilterEmoji2 = emojiUtils
									.UnfilterEmoji(HDNR);
							partycontent1.setText(Html.fromHtml(unfilterEmoji2));
							// Resets the adapter now that the header has content, and reveals the
							// header sections hidden until data arrives.
							mListView.setAdapter(adapter);
							hdkj.setVisibility(View.VISIBLE);
							linexian.setVisibility(View.VISIBLE);
						} else {
							String ERROR = json3.getString("ERROR");
							ToastUtils.showerror(PartyxiangqingActivity.this,
									ERROR, STATUS);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			ToastUtils.show(PartyxiangqingActivity.this, "请连接网络");
		}
	}

	/**
	 * loadType 1 replaces the list (first load or pull-to-refresh); 2 appends the next page.
	 */
	private void hdpldata(final int loadType) {
		boolean connected = NetUtils.isNetConnected(PartyxiangqingActivity.this);
		if (connected) {
			xmbh = SharePerefenceUtils.getBySp(this, "userdata",
					"ZHSJH", "XMBH").get("XMBH");
			Map<String, String> map = new HashMap<String, String>();
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String longtime = sDateFormat.format(new java.util.Date());
			String qstime;
			// A refresh starts from the current time, so the server returns the newest comments.
			if (loadType == 1) {
				String format = sDateFormat.format(new Date());
				qstime = format;
			} else {
				// Load-more uses the last loaded comment's PLSJ as the cursor; with an empty list
				// it falls back to the current time, which behaves like a refresh but appends.
				int size = collectionlist.size();
				if (size > 0) {
					partyxqdata photodata = collectionlist
							.get(collectionlist.size() - 1);
					qstime = photodata.getPLSJ();
				} else {
					String format = sDateFormat.format(new Date());
					qstime = format;
				}
			}
			map.put("XMBH", xmbh);// 项目编号
			map.put("HDBH", hdbh);
			map.put("QSSJ", qstime);// 开始时间
			// Page size of ten comments per request.
			map.put("TS", "10");// 推送数量
			map.put("ZHSJH", phone);
			map.put("DQSJ", longtime);
			map.put("MD5",MD5.getMessageDigest((code+longtime).getBytes()));
			HTTPUtils.postVolley("http://app.example:8099/portal/app/app_hdpl_list", map, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				onLoad();
				}

				@Override
				public void onResponse(String response) {
					try {
						String response1 = URLDecoder.decode(response, "utf-8");
						Log.e("1111111", response1);
						JSONArray json2 = new JSONArray(response1);
						JSONObject json3 = json2.getJSONObject(0);
						String STATUS = json3.getString("STATUS");
						if (STATUS.equals("1")) {
							String DATA = json3.getString("DATA");
							String plzs = json3.getString("PLZS");
							Gson gson = new Gson();
							// Gson maps each element of DATA onto partyxqdata by field name.
							collection = gson.fromJson(DATA,
									new TypeToken<List<partyxqdata>>() {
									}.getType());
							// Clearing only on refresh lets load-more pages pile up in order after
							// the earlier ones.
							if (loadType == 1) {
								collectionlist.clear();
							}
							collectionlist.addAll(collection);
							adapter.notifyDataSetChanged();
							pinglunshu.setText(plzs);
						}
						// Runs for both success and non-success statuses so the list indicators
						// stop.
						onLoad();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		} else {
			ToastUtils.show(PartyxiangqingActivity.this, "请连接网络");
			onLoad();
		}

	}

	/**
	 * Posts a comment; when the text still contains the reply prefix and a reply target was
	 * picked, it is sent as a reply to that comment.
	 */
	private void hdpl(String plnr) {
		boolean connected = NetUtils.isNetConnected(PartyxiangqingActivity.this);
		if (connected) {
			// Guard against double submission while the previous request is pending.
			if (pingluncan != true) {
				pingluncan = true;
				jiaz = PopUtils.jiaz(this, "正在发送");
				jiaz.showAtLocation(partytitle1, Gravity.CENTER, 0, 0);
				// Name and nickname are read fresh from preferences and URL-encoded, as are the
				// target's names and the content.
				HashMap<String, String> hashMap = SharePerefenceUtils.getBySp(this, "userdata", "ZHSJH", "XMBH","ZHTXURL","ZHXM","ZHNC");
				xmbh = hashMap.get("XMBH");
				String phone = hashMap.get("ZHSJH");
				String ZHXM = "";
				String ZHNC = "";
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String longtime = sDateFormat.format(new java.util.Date());
				Map<String, String> map = new HashMap<String, String>();
				try {
					 ZHXM = URLEncoder.encode(hashMap.get("ZHXM"),"UTF-8");
					 ZHNC = URLEncoder.encode(hashMap.get("ZHNC"),"UTF-8");
					Log.e("ZHXM", ZHXM+"111111111111111");
					Log.e("ZHXM", ZHNC+"111111111111111");
					map.put("XMBH", xmbh);
					map.put("ZHSJH", phone);
					map.put("HDBH", hdbh);
					map.put("PLRXM", ZHXM);// 用户姓名
					map.put("PLRNC", ZHNC);// 用户昵称
					map.put("PLRIP", "");
					// Reply path: for example with nr "回复:Li  " and text "回复:Li  thanks", PLNR
					// becomes the encoded "thanks" and BPLBH is the target comment's PLDX.
					if (plnr.contains(nr)&&plsn!=0) {
						partyxqdata commentData = huifupl;
						String PLRXM = URLEncoder.encode(commentData.getPLRXM(),"UTF-8");
						String PLRNC = URLEncoder.encode(commentData.getPLRNC(),"UTF-8");
						map.put("BPLBH", commentData.getPLDX());// 被评论编号
						map.put("BPLRXM", PLRXM);// 被评论人姓名
						map.put("BPLRNC", PLRNC);// 被评论人昵称
						map.put("BPLRSJH", commentData.getBPLRSJH());//被评论人手机号码
						// Assumes the prefix is at the very start of the text; if the user edited
						// the prefix away, contains fails and the plain branch runs instead.
						String plnr1 = URLEncoder.encode(plnr.substring(nr.length(), plnr.length()) ,"UTF-8");
						map.put("PLNR", plnr1);// 内容
					}else{
						// A BPLBH of "0" marks a top-level comment with no target.
						map.put("BPLBH", "0");// 被评论编号
						map.put("BPLRXM", "");// 被评论人姓名
						map.put("BPLRNC", "");// 被评论人昵称
						map.put("BPLRSJH", "");//被评论人手机号码
						String plnr1 = URLEncoder.encode(plnr,"UTF-8");
						map.put("PLNR", plnr1);// 内容
					}
					
					// PLSJ and DQSJ share one timestamp, which is also the input to the MD5
					// signature.
					map.put("PLSJ", longtime);
					map.put("DQSJ", longtime);// 时间
					String message = code+longtime;
					MD5.getMessageDigest(message.getBytes());
					map.put("MD5",MD5.getMessageDigest(message.getBytes()));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				HTTPUtils.postVolley("http://app.example:8099/portal/app/app_hd_pl", map, new VolleyListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Frees the send guard so the user can retry.
						pingluncan = false;
						jiaz.dismiss();
						ToastUtils.showtoast(PartyxiangqingActivity.this, "评论失败");
					}
					@Override
					public void onResponse(String response) {
						try {
							String response1 = URLDecoder.decode(response,"utf-8");
							Log.e("1111111", response1);
							JSONArray json2 = new JSONArray(response1);
							JSONObject json3 = json2.getJSONObject(0);
							String STATUS = json3.getString("STATUS");
							if (STATUS.equals("1")) {
								ToastUtils.showtoast(PartyxiangqingActivity.this,"评论成功");
								mpartypl.setText("");
								// The delay gives the server time before the list is reloaded from
								// the newest comment; the keyboard is hidden in the same step.
								mpartypl.postDelayed(new Runnable() {
									@Override
									public void run() {
										hdpldata(1);
											View view = getWindow().peekDecorView();  
								            if (view != null) 
								            {   
								                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
								                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);  
								            }
									}
								}, 500);
							} else {
								String ERROR = json3.getString("ERROR");
								ToastUtils.showerror(PartyxiangqingActivity.this,ERROR, STATUS);
							}
							// Runs for any parsed response, success or not, so the popup closes
							// and sending is allowed again.
							jiaz.dismiss();
							pingluncan = false;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed response is handled like a network error: guard reset,
							// popup closed, failure toast.
							onErrorResponse(null);
						}

					}

				});
			}
		} else {
			ToastUtils.show(PartyxiangqingActivity.this, "请连接网络");
		}

	}

	/**
	 * Shows collectionlist directly, so callers must call notifyDataSetChanged after changing that
	 * list.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return collectionlist.size();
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.partyxqitem, null);
				holder.user1 = (TextView) convertView.findViewById(R.id.user1);
				holder.user2 = (TextView) convertView.findViewById(R.id.user2);
				holder.hftime1 = (TextView) convertView.findViewById(R.id.hftime1);
				holder.hfcontent = (TextView) convertView.findViewById(R.id.hfcontent);
				holder.helppinglun = (ImageView) convertView
						.findViewById(R.id.helppinglun);
				holder.circularImage1 = (ImageView) convertView.findViewById(R.id.circularImage1);
				holder.huifutype=(TextView) convertView.findViewById(R.id.huifutype);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Position counts from the first comment; the header is handled by the list view, not
			// by this adapter.
			final partyxqdata data = collectionlist.get(position);
			holder.user1.setText(data.getPLRXM());
			String bplrnc = data.getBPLRXM();
			// The reply marker is shown only when the comment has a target name; INVISIBLE keeps
			// its space, so rows stay aligned.
			if (!bplrnc.equals("")) {
				holder.huifutype.setVisibility(View.VISIBLE);
			} else {
				holder.huifutype.setVisibility(View.INVISIBLE);
			}
			holder.user2.setText(bplrnc);
			String unfilterEmoji = emojiUtils.UnfilterEmoji(data.getPLNR());
			holder.hfcontent.setText(unfilterEmoji);
			// PLSJ uses the same 12-plus-digit layout as the header's publish time and is cut the
			// same way.
			String plsj = data.getPLSJ();
			String plsj1 = plsj.substring(0, 4)
					+ "-"
					+ plsj.substring(4, 6)
					+ "-"
					+ plsj.substring(6, 8)
					+ "  "
					+ plsj.substring(8, 10)
					+ ":"
					+ plsj.substring(10, 12);
			holder.hftime1.setText(plsj1);
			// A new listener is bound on each getView call so that a recycled row replies to its
			// current comment, not an earlier one.
			holder.helppinglun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mpartypl.setFocusable(true);
					mpartypl.setFocusableInTouchMode(true);
					mpartypl.requestFocus();
					mpartypl.findFocus();
					// Prefix built from the tapped comment's author name; hdpl relies on this same
					// string to recognize and strip it.
					nr = "回复:" + data.getPLRXM() + "  ";
					mpartypl.setText(nr);
					mpartypl.setSelection(nr.length());
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
					inputManager.showSoftInput(mpartypl, 2);
					huifupl = data;
					// Marks reply mode; it is not cleared in this class after sending.
					plsn = 100;
				}
			});
			// Avatar image name from the comment, loaded into the round image view.
			String url = "http://app.example:8080/portal/uploadFiles/uploadImgs/TX/"+data.getTX();
			UILUtils.displayImagetx(url,holder.circularImage1);
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	public class ViewHolder {

		TextView user1, user2;
		TextView hftime1;
		TextView hfcontent;
		ImageView helppinglun;
		ImageView circularImage1;
		TextView huifutype;
	}
}
