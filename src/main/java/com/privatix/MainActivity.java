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

import data.isrepair;
import login.LoginActivity;

/**
 * 主界面：首页、邻里、随手拍、我的四个标签，切换时显示一个、隐藏其余
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private static final int[] TABS = { R.id.tab_home, R.id.tab_neighbor, R.id.tab_photo, R.id.tab_my };
	private final Fragment[] fragments = new Fragment[TABS.length];
	private int current = -1;
	private final BroadcastReceiver borad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 发布了新的邻里内容：刷新邻里标签
			NeighborFragment neighbor = (NeighborFragment) fragments[1];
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
		registerReceiver(borad, new IntentFilter("www.111"));
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 投诉、报修、建议列表点了“新建”：到随手拍并预选类型
		if (isrepair.isbaoxiu != 0) {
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
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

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
		getSupportFragmentManager().executePendingTransactions();
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(i == index ? 0xFFFF8C1A : 0xFF666666);
		}
		current = index;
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
