/*
 * Lists the user's family members and lets them add or remove one. The house number FWBH is taken
 * from the first rental record cached in preferences and sent with the list request. Each onStart
 * refetches the account list, keeps only entries whose ZHLX is "2" in collection, and refreshes
 * the adapter, so returning from the add screen shows new members. Swiping a row away calls
 * removeItem, which asks the server to delete that member by phone number, then reloads the list
 * and resets SlideCutListView's static slide state.
 */
package tab4;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.R;

import data.familydata;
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
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;
import util.listview.SlideCutListView;

public class MyfamilyActivity extends BaseActivity implements SlideCutListView.RemoveListener,
		View.OnClickListener {

	/**
	 * collection is the filtered list the adapter shows, and removeItem positions index into it.
	 * collectiondata holds the whole server response before filtering.
	 */
	private ArrayList<familydata> collection = new ArrayList<familydata>();
	private MyAdapter adapter;
	private LinearLayout addfriend;
	private ArrayList<familydata> collectiondata = new ArrayList<familydata>();
	private PopupWindow jiaz;
	/**
	 * Stays null when the cached rental list is empty, and it is then sent as the FWBH value.
	 */
	private String fwbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfamily);

		initTitleBar();
		initView();
	}

	private void initView() {
		// The DATA preference holds a JSON array of rental records, parsed with Gson.
		String data = SharePerefenceUtils.getBySp(this, "userdata",
				"DATA").get("DATA");
		Gson gson = new Gson();
		ArrayList<rentaldata> fwbhcon = gson.fromJson(data,
				new TypeToken<List<rentaldata>>() {
				}.getType());
		if (fwbhcon.size() > 0) {
			rentaldata jrdata = fwbhcon.get(0);
			fwbh = jrdata.getFWBH();
		}

		findViewById(R.id.back).setOnClickListener(this);
		SlideCutListView slideCutListView = (SlideCutListView) findViewById(R.id.slideCutListView);
		slideCutListView.setRemoveListener(this);

		addfriend = (LinearLayout) findViewById(R.id.addfriend);
		addfriend.setOnClickListener(this);

		adapter = new MyAdapter();
		slideCutListView.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetching here rather than in onCreate reloads the list each time the screen becomes
		// visible again, including after AddfamilyActivity finishes.
		huoqudata();
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("我的家人");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.myfamily, menu);
		return true;
	}

	/**
	 * The adapter draws rows straight from collection, showing the name in tv_item and the phone
	 * number in tv_coating. Views are reused through the ViewHolder tag.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return collection.size();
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.deleteitem,
						null);
				holder.tv_item = (TextView) convertView
						.findViewById(R.id.tv_item);
				holder.tv_coating = (TextView) convertView
						.findViewById(R.id.tv_coating);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			familydata data2 = collection.get(position);

			holder.tv_item.setText(data2.getZHXM());
			holder.tv_coating.setText(data2.getZHSJH());
			return convertView;
		}

	}

	public class ViewHolder {
		TextView tv_item, tv_coating;
	}

	@Override
	public void removeItem(int position) {
		// The row is not removed locally. The list changes only when the server confirms the
		// delete and huoqudata reloads it.
		familydata familydata = collection.get(position);
		String zhsjh = familydata.getZHSJH();
		shanchu(zhsjh);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.addfriend:
			// Opens the add screen with the extra type "2", the same value used to filter family
			// members from the account list.
			intent = new Intent(this, AddfamilyActivity.class);
			intent.putExtra("type", "2");
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Posts the account keys, the house number and a yyyyMMddHHmmss timestamp, signed with an MD5
	 * of the inherited code value joined to that same timestamp. A failed network check only shows
	 * a toast.
	 */
	private void huoqudata() {
		boolean connected = NetUtils.isNetConnected(this);
		if (connected) {
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,
					"userdata", "ZHSJH", "XMBH");
			SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = strTime.format(new Date());

			Map<String, String> map = new HashMap<String, String>();
			map.put("XMBH", bySp.get("XMBH"));
			map.put("ZHSJH", bySp.get("ZHSJH"));
			map.put("FWBH", fwbh);
			map.put("DQSJ", longtime);
			map.put("MD5",
					MD5.getMessageDigest((code + longtime).getBytes()));

			HTTPUtils.postVolley("http://www.appserver.example:8099/appserver/app/app_zh_list", map,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(String response) {
							try {
								String decode = URLDecoder.decode(response,
										"utf-8");
								Log.e("1111111", decode);
								JSONArray jsonarray = new JSONArray(decode);
								JSONObject jo = jsonarray.getJSONObject(0);
								String status = jo.getString("STATUS");
								if (status.equals("1")) {
									String data = jo.getString("DATA");

									Log.e("DATA", data);

									Gson gson = new Gson();

									// The full list replaces collectiondata. collection is cleared
									// and refilled so repeated loads never pile up duplicates.
									collectiondata = gson.fromJson(data,
											new TypeToken<List<familydata>>() {
											}.getType());
									collection.clear();
									for (int i = 0; i < collectiondata.size(); i++) {
										familydata familydata = collectiondata
												.get(i);
										String zhlx = familydata.getZHLX();
										// Only accounts of type "2" are shown. For example, a
										// response with types 1, 2 and 2 shows two rows.
										if (zhlx.equals("2")) {
											collection.add(familydata);
										}
									}
									adapter.notifyDataSetChanged();
								}else {
									ToastUtils.showerror(MyfamilyActivity.this,
											jo.getString("ERROR"), status);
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
	 * 删除
	 */
	private void shanchu(String jrphone) {
		// Shows a blocking "deleting" popup for the duration of the request. It is dismissed in
		// the error callback and again after the status has been handled.
		boolean connected = NetUtils.isNetConnected(this);
		if (connected) {
			jiaz = PopUtils.jiaz(this, "正在删除");
			jiaz.showAtLocation(addfriend, Gravity.CENTER, 0, 0);

			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,
					"userdata", "ZHSJH", "XMBH");
			SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = strTime.format(new Date());

			Map<String, String> map = new HashMap<String, String>();
			map.put("XMBH", bySp.get("XMBH"));
			map.put("ZHSJH", bySp.get("ZHSJH"));
			map.put("JRSJH", jrphone);
			map.put("DQSJ", longtime);
			map.put("MD5",
					MD5.getMessageDigest((code + longtime).getBytes()));

			HTTPUtils.postVolley("http://www.appserver.example:8099/appserver/app/del_family", map,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							jiaz.dismiss();
							ToastUtils.showtoast(MyfamilyActivity.this, "删除失败");
						}

						@Override
						public void onResponse(String response) {
							try {
								String decode = URLDecoder.decode(response,
										"utf-8");
								Log.e("1111111", decode);
								JSONArray jsonarray = new JSONArray(decode);
								JSONObject jo = jsonarray.getJSONObject(0);
								String status = jo.getString("STATUS");
								if (status.equals("1")) {
									ToastUtils.showtoast(MyfamilyActivity.this, "删除成功");
									// Reloads the list from the server instead of editing
									// collection directly.
									huoqudata();

									// Clears the list view's static slide flag and makes the phone
									// label visible again on the statically held swiped row, so
									// the next swipe starts from a normal state.
									SlideCutListView.isSlide = false;
									SlideCutListView.itemView.findViewById(
											R.id.tv_coating).setVisibility(
											View.VISIBLE);
								}else {
									ToastUtils.showerror(MyfamilyActivity.this,
											jo.getString("ERROR"), status);
								}
								jiaz.dismiss();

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

}
