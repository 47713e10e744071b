/*
 * Shows a pull-to-refresh list of activity posts fetched page by page from the server, opening a
 * detail screen when a row is tapped and a release screen from the title bar. onCreate sets up the
 * title bar and list. onStart, onRefresh and onLoadMore all go through huoqudata, which posts a
 * signed request and merges the decoded JSON into collectionlist. MyAdapter renders collectionlist
 * directly, so every change to that list is followed by notifyDataSetChanged. onLoad closes the
 * list's refresh and load-more indicators once a request ends.
 */
package tab2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.R;

import data.partydata;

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
import util.UILUtils;
import util.VolleyListener;
import util.emojiUtils;
import util.listview.XListView;

public class PartyActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private XListView mListView;
	private MyAdapter adapter;
	/**
	 * Project id read from the "userdata" preferences; it is used in image paths and as the name
	 * of the preferences file that stores the latest publish time.
	 */
	private String xmbh;
	/**
	 * Holds only the page decoded from the latest successful response and is replaced each time.
	 */
	private ArrayList<partydata> collection = new ArrayList<partydata>();
	/**
	 * Every row shown, in display order; the adapter and the item click handler both index into
	 * this list.
	 */
	private ArrayList<partydata> collectionlist = new ArrayList<partydata>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party);

		initTitleBar();
		initView();

	}

	private void initView() {
		xmbh = SharePerefenceUtils.getBySp(this, "userdata", "XMBH",
				"ZHSJH").get("XMBH");
		findViewById(R.id.back).setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.xListView1);
		// 可以加载
		mListView.setPullLoadEnable(true);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				partydata partydata = collectionlist.get(position - 1);

				// The detail screen receives the tapped row's HDBH and YDSL as extras.
				Intent intent = new Intent(PartyActivity.this,
						PartyxiangqingActivity.class);
				intent.putExtra("HDBH", partydata.getHDBH());
				intent.putExtra("YDSL", partydata.getYDSL());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so returning from the release or detail
		// screen reloads the list from the first item.
		huoqudata(1);
	}

	private void initTitleBar() {

		TextView zhu_title = (TextView) findViewById(R.id.title);
		TextView fabu = (TextView) findViewById(R.id.fabu);
		fabu.setVisibility(View.VISIBLE);
		fabu.setOnClickListener(this);
		zhu_title.setText("活动召集");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.party, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the fabu button sets an intent; back just finishes, and any other id does nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fabu:
			intent = new Intent(this, ReleaseActivity.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Stops both indicators, because the same request path serves pull-to-refresh and load-more.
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

	// flag 1 reloads from the start, otherwise the next page is appended
	private void huoqudata(final int flag) {
		boolean b = NetUtils.isNetConnected(this);
		if (b) {
			HashMap<String, String> map = SharePerefenceUtils.getBySp(
					PartyActivity.this, "userdata", "XMBH", "ZHSJH");

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = sdf.format(new Date(System.currentTimeMillis()));
			// The requested range starts at the number of rows already shown, or at 0 on a reload.
			// For example, with 10 rows and flag 2, QSTS is "10" and JZTS is "19"; with flag 1
			// they are "0" and "9".
			int size = collectionlist.size();
			if (flag == 1) {
				size = 0;
			}
			String QSTS = String.valueOf(size);
			String JZTS = String.valueOf(size + 9);
			Map<String, String> params = new HashMap<String, String>();
			params.put("XMBH", map.get("XMBH"));
			params.put("ZHSJH", map.get("ZHSJH"));
			params.put("QSTS", QSTS);
			params.put("JZTS", JZTS);
			params.put("FBRLX", "1");
			params.put("DQSJ", longtime);
			// The signature hashes code followed by the same timestamp sent as DQSJ, so both
			// values must come from this one longtime.
			String str = MD5.getMessageDigest((String.valueOf(code) + longtime).getBytes());
			params.put("MD5", str);
			HTTPUtils.postVolley("http://www.community.example:8099/portal/app/app_hd_his", params,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError s) {

							onLoad();
						}

						@Override
						public void onResponse(String response) {
							try {
								// The body arrives URL-encoded and is decoded before it is parsed
								// as a JSON array whose first object carries STATUS, and DATA or
								// ERROR.
								response = URLDecoder.decode(response,
										"utf-8");
								JSONArray array = new JSONArray(response);
								JSONObject aJSONObject = array.getJSONObject(0);
								String STATUS = aJSONObject.getString("STATUS");

								if (STATUS.equals("1")) {
									String DATA = aJSONObject
											.getString("DATA");
									Log.e("DATA", DATA);
									Gson gson = new Gson();
									collection = gson
											.fromJson(
													DATA,
													new TypeToken<List<partydata>>() {
													}.getType());
									if (flag == 1) {
										// The list is cleared only after a successful parse, so a
										// reload that fails keeps the old rows on screen.
										collectionlist.clear();
									}
									if (collectionlist.size() != 0) {
										// skip items already shown, up to the last known one
										String SX = collectionlist.get(
												collectionlist.size() - 1)
												.getHDBH();
										// If the last shown HDBH is at index j of the new page,
										// only items after j are appended. For example, if it
										// matches index 3 of 10, items 4 to 9 are added. If there
										// is no match, xz stays 0 and the whole page is appended.
										int xz = 0;
										for (int j = 0; j < collection.size(); j++) {
											String SX2 = collection.get(j)
													.getHDBH();
											if (SX.equals(SX2)) {
												xz = j + 1;
												Log.e("111111", xz + "00");
												break;
											}
										}
										for (int j = xz; j < collection.size(); j++) {
											Log.i("collection2.size()+dfhsdjkhsdjkfhsdjkfhsdjkfhsdjkf",
													collection.size() + "");
											collectionlist.add(collection
													.get(j));
										}
									} else {
										collectionlist.addAll(collection);
									}
									// Stores the FBSJ of the first row under key "hdfbsj" in the
									// preferences file named by xmbh.
									if (!collectionlist.isEmpty()) {
										String fbsj = collectionlist.get(0)
												.getFBSJ();
										Map<String, String> data = new HashMap<String, String>();
										data.put("hdfbsj", fbsj);
										SharePerefenceUtils.saveBySp(
												PartyActivity.this, xmbh, data);
									}
									adapter.notifyDataSetChanged();

								} else {
									String ERROR = aJSONObject
											.getString("ERROR");
									// A non-"1" STATUS shows the server's ERROR text with the
									// status code and leaves the list unchanged.
									ToastUtils.showerror(PartyActivity.this,
											ERROR, STATUS);
									Log.i("sxdsdczxcxczcxccccc", ERROR
											+ "dddddd" + STATUS);
								}
								onLoad();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			// Without a connection no request is made, but the indicators are still closed so the
			// list does not stay in a loading state.
			ToastUtils.show(PartyActivity.this, "请连接网络");
			onLoad();
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count covers data rows only; the list's header is not included, which is why the
			// click handler subtracts one.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Row views are reused, and the holder stored as the tag avoids repeating the
			// findViewById lookups on recycled views.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.partyitem,
						null);
				viewHolder.partytitle = (TextView) convertView
						.findViewById(R.id.partytitle);
				viewHolder.partycontent = (TextView) convertView
						.findViewById(R.id.partycontent);
				viewHolder.partypinglun = (TextView) convertView
						.findViewById(R.id.partypinglun);
				viewHolder.partydata = (TextView) convertView
						.findViewById(R.id.partydata);
				viewHolder.partyimage = (ImageView) convertView
						.findViewById(R.id.partyimage);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			partydata partydata = collectionlist.get(position);
			String PATH = partydata.getTP();
			// The image path joins the upload folder, the project id xmbh and the row's TP file
			// name.
			String url = "http://www.community.example:8080/portal/uploadFiles/uploadImgs/" + xmbh + "/" + PATH;
			UILUtils.displayImage(url, viewHolder.partyimage);
			String title = emojiUtils.UnfilterEmoji(partydata.getHDBT());
			viewHolder.partytitle.setText(title);
			String content = emojiUtils.UnfilterEmoji(partydata.getHDNR());

			// HDNR first has its emoji restored and is then rendered as HTML, so tags in the
			// content are shown as formatting.
			viewHolder.partycontent.setText(Html.fromHtml(content));

			// yyyyMMddHHmmss -> yyyy-MM-dd  HH:mm
			String time = partydata.getFBSJ();
			// FBSJ must hold at least 12 characters in yyyyMMddHHmm order for these substrings;
			// the seconds are dropped.
			String re_time = time.substring(0, 4) + "-"
					+ time.substring(4, 6) + "-" + time.substring(6, 8) + "  "
					+ time.substring(8, 10) + ":" + time.substring(10, 12);
			viewHolder.partydata.setText(re_time);

			return convertView;
		}

	}

	/**
	 * The holder caches one row's views so that getView only rebinds text and the image.
	 */
	public class ViewHolder {
		TextView partytitle;
		TextView partycontent;
		TextView partypinglun;
		TextView partydata;
		ImageView partyimage;
	}
}
