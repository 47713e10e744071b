/*
 * Hosts four tab fragments in one container. Each fragment is created the first time its tab is
 * shown, then hidden or shown on later switches. Every resume re-reads the stored community: if it
 * changed, each tab that already has a view reloads, and the server is asked for new-message
 * prompts. The prompts are kept in xiaoxi and pushed to each tab through setxxiaox. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, refreshes the neighbor tab.
 */
package com.privatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.isrepair;
import login.ChooseaddressActivity;
import login.LoginActivity;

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
import util.VolleyListener;

/**
 * 主界面：首页、邻里、随手拍、我的四个标签，切换时显示一个、隐藏其余；顶部显示小区名，点击切换小区
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The index into this array is the tab index used by fragments, showTab, shown and setxxiaox.
	 */
	private static final int[] TABS = { R.id.tab_home, R.id.tab_neighbor, R.id.tab_photo, R.id.tab_my };
	private final Fragment[] fragments = new Fragment[TABS.length];
	/**
	 * -1 means no tab is shown yet, so the first showTab has nothing to hide.
	 */
	private int current = -1;
	/**
	 * Stays null until the first onResume, so the first resume never triggers a reload.
	 */
	private String xmbh; // 各标签当前显示的小区
	/**
	 * Holds one list each for tabs 0, 1 and 3 in that order; tab 2 has no entry.
	 */
	private ArrayList<ArrayList<String>> xiaoxi; // 最近一次的新消息提醒：首页、邻里、我的
	private final BroadcastReceiver borad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 发布了新的邻里内容：刷新邻里标签
			NeighborFragment neighbor = (NeighborFragment) fragments[1];
			// Skips the refresh until the neighbor tab has been created and has a view.
			if (neighbor != null && neighbor.getView() != null) {
				neighbor.onRefresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.xqmc).setOnClickListener(this);
		// Registered before the first tab is shown, and unregistered in onDestroy.
		registerReceiver(borad, new IntentFilter("www.111"));
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a community chosen in ChooseaddressActivity is picked up on
		// return.
		HashMap<String, String> user = SharePerefenceUtils.getBySp(this, "userdata", "XMBH", "XQMC", "ZHSJH", "DLMM");
		((TextView) findViewById(R.id.xqmc)).setText(user.get("XQMC"));
		// 换了小区：已显示过的标签按新小区重新加载
		if (xmbh != null && !xmbh.equals(user.get("XMBH"))) {
			// Only tabs that already have views reload here.
			if (shown(0)) {
				((MainFragment) fragments[0]).xqgx();
			}
			if (shown(1)) {
				((NeighborFragment) fragments[1]).xqgxdata();
			}
			if (shown(2)) {
				((PhotoFragment) fragments[2]).xqgxjiemain();
			}
			if (shown(3)) {
				((MyFragment) fragments[3]).xqgxjiemian();
			}
		}
		// Stored after the comparison above, so the next resume compares against this value.
		xmbh = user.get("XMBH");
		huoquxiaoxi(user);
		// 投诉、报修、建议列表点了“新建”：到随手拍并预选类型
		if (isrepair.isbaoxiu != 0) {
			// The tab switch runs before the broadcast.
			showTab(2);
			sendBroadcast(new Intent("www.fangqineirong"));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(borad);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Opens the community chooser with type "1". The tab loop below matches none of the tab
		// ids for this view.
		if (v.getId() == R.id.xqmc) {
			HashMap<String, String> user = SharePerefenceUtils.getBySp(this, "userdata", "ZHSJH");
			Intent intent = new Intent(this, ChooseaddressActivity.class);
			intent.putExtra("phone", user.get("ZHSJH"));
			intent.putExtra("type", "1");
			startActivity(intent);
		}
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/**
	 * Switching to the current tab does nothing. Otherwise the current tab is hidden, and the
	 * target is created and added on first use or shown again.
	 */
	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new MainFragment() : index == 1 ? new NeighborFragment()
					: index == 2 ? new PhotoFragment() : new MyFragment();
			ft.add(R.id.main_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		// Runs the commit at once, so the new fragment's view exists before setxxiaox checks
		// shown(index).
		getSupportFragmentManager().executePendingTransactions();
		// The selected tab label turns orange and all others turn grey.
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(i == index ? 0xFFFF8C1A : 0xFF666666);
		}
		current = index;
		setxxiaox(index);
	}

	private boolean shown(int index) {
		return fragments[index] != null && fragments[index].getView() != null;
	}

	/**
	 * 向服务器询问各标签的新消息提醒
	 */
	private void huoquxiaoxi(HashMap<String, String> user) {
		// The timestamp is fourteen digits, from year down to second, and is sent as DQSJ and
		// hashed into MD5.
		String longtime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Map<String, String> map = new HashMap<String, String>();
		map.put("XMBH", user.get("XMBH"));
		map.put("ZHSJH", user.get("ZHSJH"));
		map.put("DQSJ", longtime);
		// Signs the request with the lowercase hex MD5 of phone + DLMM + timestamp, which is
		// BaseActivity's code followed by the time.
		map.put("MD5", MD5.getMessageDigest((user.get("ZHSJH") + user.get("DLMM") + longtime).getBytes()));
		HTTPUtils.postVolley("http://www.community.example:8099/portal/app/app_xxtx", map, new VolleyListener() {

			// On failure the prompts keep their last values.
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(String response) {
				try {
					// The body is URL-decoded, then read as a JSON array whose first object
					// carries STATUS and DATA.
					JSONObject json = new JSONArray(URLDecoder.decode(response, "utf-8")).getJSONObject(0);
					if (json.getString("STATUS").equals("1")) {
						// DATA becomes a list of string lists, indexed as setxxiaox expects.
						xiaoxi = new Gson().fromJson(json.getString("DATA"), new TypeToken<ArrayList<ArrayList<String>>>() {
						}.getType());
						// Offers the new prompts to every tab; tabs without views are skipped and
						// receive them when showTab first displays them.
						for (int i = 0; i < TABS.length; i++) {
							setxxiaox(i);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 把最近一次的提醒交给已有界面的标签
	 */
	private void setxxiaox(int index) {
		// Returns while no prompts have arrived or the tab has no view yet.
		if (xiaoxi == null || !shown(index)) {
			return;
		}
		// Tab 2 has no branch, and tab 3 takes xiaoxi element 2.
		if (index == 0) {
			((MainFragment) fragments[0]).setxxiaox(xiaoxi.get(0));
		} else if (index == 1) {
			((NeighborFragment) fragments[1]).setxxiaox(xiaoxi.get(1));
		} else if (index == 3) {
			((MyFragment) fragments[3]).setxxiaox(xiaoxi.get(2));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置界面退出登录后回到登录界面
		if (requestCode == 1 && data != null && data.getIntExtra("result", 0) == 1) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
}
