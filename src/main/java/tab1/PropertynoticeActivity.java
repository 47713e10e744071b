/*
 * Shows a paged, pull-to-refresh list of notices fetched from a web service, with two notices per
 * list row and each one opening a detail screen when tapped. Refresh and load-more both go through
 * huoqudata, which posts a signed request for a window of ten records. It merges the parsed page
 * into collectionlist, the single list the adapter reads. Except on an encoding failure, every
 * network outcome ends in onLoad, which stops the list's spinners. The back button and the back
 * key share one exit rule, which depends on the laiyuan extra.
 */
package tab1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.MainActivity;
import com.privatix.R;

import data.propertynnoticedata;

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
import util.MD5;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;
import util.listview.XListView;

public class PropertynoticeActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Screen width in pixels, read once in initView and used by the adapter to size each notice
	 * cell.
	 */
	private int w;
	/**
	 * Read from the launching intent; an empty value means just finish, and anything else returns
	 * to MainActivity.
	 */
	private String laiyuan;
	private XListView mListView;
	private MyAdapter adapter;
	/**
	 * Last page parsed from the server; each successful response replaces it rather than appending
	 * to it.
	 */
	private ArrayList<propertynnoticedata> collection = new ArrayList<propertynnoticedata>();
	/**
	 * Accumulated notices shown by the adapter; cleared on refresh and grown on load-more.
	 */
	private ArrayList<propertynnoticedata> collectionlist = new ArrayList<propertynnoticedata>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_propertynotice);
		initTitleBar();
		initView();
	}

	private void initView() {
		laiyuan = getIntent().getStringExtra("laiyuan");
		findViewById(R.id.back).setOnClickListener(this);
		// 获取屏幕的宽度
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		w = display.getWidth();
		mListView = (XListView) findViewById(R.id.xListView1);
		mListView.setPullLoadEnable(true);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		// The initial load behaves like a pull-to-refresh, starting at record 0.
		huoqudata(1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(laiyuan.equals("")){
				finish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity to the front and removes the
				// activities above it, rather than stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", "");
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors onClick's back handling so the hardware key and the title-bar button exit the
		// same way; returning true suppresses the default back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(laiyuan.equals("")){
				finish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", "");
				startActivity(intent);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("物业公告");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.propertynotice, menu);
		return true;
	}

	/**
	 * i is 1 for a refresh and 2 for load-more; only the value 1 is special-cased.
	 */
	private void huoqudata(final int i) {
		boolean net = NetUtils.isNetConnected(this);
		if (net) {
			HashMap<String, String> data = SharePerefenceUtils.getBySp(this,
					"userdata", "ZHSJH", "XMBH");
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String date = sDateFormat.format(new Date());
			// The window spans ten records: a refresh asks for 0 to 9, and load-more with 10
			// notices held asks for 10 to 19.
			int number;
			number = collectionlist.size();
			if (i == 1) {
				number = 0;
			}
			String QSTS = String.valueOf(number);
			String JZTS = String.valueOf(number + 9);
			Map<String, String> params = new HashMap<String, String>();
			String xmbh = data.get("XMBH");
			params.put("XMBH", xmbh);
			params.put("ZHSJH", data.get("ZHSJH"));
			params.put("GGLX", "1");
			params.put("QSTS", QSTS);
			params.put("JZTS", JZTS);
			params.put("DQSJ", date);
			// The signature is the MD5 of code followed by the same timestamp sent in DQSJ, so
			// both must come from the same date string.
			params.put("MD5", MD5.getMessageDigest((code + date).getBytes()));
			HTTPUtils.postVolley("http://www.community.example:8099/portal/app/app_tzgglist.do", params,
					new VolleyListener() {
						// 请求失败的返回的方法
						@Override
						public void onErrorResponse(VolleyError error) {
							onLoad();
						}

						// 请求成功的返回的方法
						@Override
						public void onResponse(String response) {
							try {
								// The body is URL-encoded JSON: an array whose first object holds
								// STATUS, plus DATA on success or ERROR on failure.
								String str = URLDecoder.decode(response, "utf-8");
								Log.e("1111111", str);
								JSONArray array = new JSONArray(str);
								JSONObject obj1 = array.getJSONObject(0);
								String status = obj1.getString("STATUS");
								if (status.equals("1")) {
									String data = obj1.getString("DATA");
									Log.e("DATA", data);
									Gson gson = new Gson();

									collection = gson
											.fromJson(
													data,
													new TypeToken<List<propertynnoticedata>>() {
													}.getType());
									if (i == 1) {
										// Clearing only after a successful parse keeps the old
										// list visible when a refresh fails.
										collectionlist.clear();
									}
									// Skips overlap between pages by matching publish time. If the
									// last held notice's FBSJ equals the page item at index 3, ii
									// becomes 4 and only items from index 4 on are appended. With
									// no match, ii stays 0 and the whole page is appended.
									if (collectionlist.size() != 0) {
										String tjsj = collectionlist.get(
												collectionlist.size() - 1)
												.getFBSJ();
										int ii = 0;
										for (int j = 0; j < collection.size(); j++) {
											String tjsj2 = collection.get(j)
													.getFBSJ();
											if (tjsj.equals(tjsj2)) {
												ii = j + 1;
												Log.e("111111", ii + "00");
												break;
											}
										}

										for (int j = ii; j < collection.size(); j++) {
											collectionlist.add(collection.get(j));
										}
									} else {
										collectionlist.addAll(collection);
									}
									// Stores the first list item's FBSJ under key ggfbsj, in a
									// preferences file named after the stored XMBH value.
									if (!collectionlist.isEmpty()) {
									String fbsj = collectionlist.get(0)
											.getFBSJ();
									HashMap<String, String> spData = SharePerefenceUtils
											.getBySp(PropertynoticeActivity.this,
													"userdata", "XMBH");
									Map<String, String> params = new HashMap<String, String>();
									params.put("ggfbsj", fbsj);
									SharePerefenceUtils.saveBySp(
											PropertynoticeActivity.this,
											spData.get("XMBH"), params);
									}
									adapter.notifyDataSetChanged();
								} else {
									String error = obj1.getString("ERROR");
									ToastUtils.showerror(
											PropertynoticeActivity.this, error,
											status);
								}
								onLoad();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
								// A JSON parse failure reuses the error path, which only stops the
								// loading indicators.
								onErrorResponse(null);
							}
						}

					});
		} else {
			ToastUtils.show(this, "请连接网络");
			onLoad();
		}

	}

	/**
	 * Called after a request ends so the list's refresh and load-more spinners stop.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		huoqudata(1);
	}

	@Override
	public void onLoadMore() {
		huoqudata(2);
	}

	class MyAdapter extends BaseAdapter {

		/**
		 * Each row holds two notices, so the row count rounds up: 5 notices give 5 / 2 = 2, plus 1
		 * for the remainder, so 3 rows.
		 */
		@Override
		public int getCount() {
			// two notices per row
			int i = collectionlist.size() % 2;
			if (i == 0) {
				return (collectionlist.size()) / 2;
			} else {
				return (collectionlist.size()) / 2 + 1;
			}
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the cached ViewHolder; only a new row inflates the layout and
			// looks up its views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.notice, null);
				holder.notictext1 = (TextView) convertView
						.findViewById(R.id.notictext1);
				holder.notictime1 = (TextView) convertView
						.findViewById(R.id.notictime1);
				holder.notictext2 = (TextView) convertView
						.findViewById(R.id.notictext2);
				holder.notictime2 = (TextView) convertView
						.findViewById(R.id.notictime2);
				holder.noticebg1 = (RelativeLayout) convertView
						.findViewById(R.id.noticebg1);
				holder.noticebg2 = (RelativeLayout) convertView
						.findViewById(R.id.noticebg2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cell height is a fixed ratio of screen width using integer division; on a
			// 1080-pixel-wide screen it is 1080 * 122 / 370 = 356 pixels.
			LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) holder.noticebg1
					.getLayoutParams();
			parm.height = w * 122 / 370;
			holder.noticebg1.setLayoutParams(parm);
			LinearLayout.LayoutParams parm2 = (LinearLayout.LayoutParams) holder.noticebg2
					.getLayoutParams();
			parm2.height = w * 122 / 370;
			holder.noticebg2.setLayoutParams(parm2);

			// Row position p shows notices 2p and 2p+1 from collectionlist.
			propertynnoticedata data = collectionlist.get(position * 2);
			holder.notictext1.setText(data.getFBBT());
			String fbsj = data.getFBSJ();
			// FBSJ must have at least 8 characters, or substring throws; its first four, next two
			// and next two characters are joined with dots.
			String difference = fbsj.substring(0, 4) + "." + fbsj.substring(4, 6) + "."
					+ fbsj.substring(6, 8);
			holder.notictime1.setText(difference);
			holder.noticebg1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Looks the notice up again at click time, so it reads the list as it is when
					// tapped.
					propertynnoticedata data = collectionlist.get(position * 2);
					Intent intent = new Intent(PropertynoticeActivity.this,
							PropertymessageActivity.class);
					intent.putExtra("GGBH", data.getGGBH());
					startActivity(intent);
				}
			});

			// True when a second notice exists at index 2p+1, that is when 2p <= size - 2. With 5
			// notices, row 2 gives 4 <= 3, which is false, so the right cell is hidden.
			if ((position * 2 == (collectionlist.size() - 2))
					| (position * 2 < (collectionlist.size() - 2))) {
				propertynnoticedata data2 = collectionlist
						.get(position * 2 + 1);
				holder.notictext2.setText(data2.getFBBT());
				String fbsj2 = data2.getFBSJ();
				String difference2 = fbsj2.substring(0, 4) + "."
						+ fbsj2.substring(4, 6) + "." + fbsj2.substring(6, 8);
				holder.notictime2.setText(difference2);
				holder.noticebg2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						propertynnoticedata data = collectionlist
								.get(position * 2 + 1);
						Intent intent = new Intent(PropertynoticeActivity.this,
								PropertymessageActivity.class);
						intent.putExtra("GGBH", data.getGGBH());
						startActivity(intent);
					}
				});
				holder.noticebg2.setVisibility(View.VISIBLE);
			} else {
				// Needed because a recycled row may have shown a second notice; INVISIBLE rather
				// than GONE keeps the empty half's space in the row layout.
				holder.noticebg2.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * Caches the two cells' views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView notictext1, notictime1, notictext2, notictime2;
		RelativeLayout noticebg1, noticebg2;
	}

}
