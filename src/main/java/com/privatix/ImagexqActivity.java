/*
 * Shows up to four images in a swipeable pager. onCreate gathers the non-empty TP0 to TP3 extras
 * in order, and the adapter builds each page by loading that file from the upload folder of the
 * stored project number. The pager opens on the page given by the TPtype extra.
 */
package com.privatix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import util.SharePerefenceUtils;
import util.UILUtils;

public class ImagexqActivity extends BaseActivity {

	private String xmbh;
	private ViewPager pager;
	private ArrayList<String> imagelist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagexq);
		HashMap<String, String> userinfo3 = SharePerefenceUtils.getBySp(this, "userdata",
				"ZHSJH", "XMBH", "ZHTXURL");
		xmbh = userinfo3.get("XMBH");
		MyPagerAdapter adapter = new MyPagerAdapter();
		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		Intent intent = getIntent();
		String tp0 = intent.getStringExtra("TP0");
		// Absent or empty extras are skipped, so later images move up: with only TP0 and TP2 set,
		// TP2 becomes page 1.
		if (tp0 != null && !tp0.equals("")) {
			imagelist.add(tp0);
		}
		String tp1 = intent.getStringExtra("TP1");
		if (tp1 != null && !tp1.equals("")) {
			imagelist.add(tp1);
		}
		String tp2 = intent.getStringExtra("TP2");
		if (tp2 != null && !tp2.equals("")) {
			imagelist.add(tp2);
		}
		String tp3 = intent.getStringExtra("TP3");
		if (tp3 != null && !tp3.equals("")) {
			imagelist.add(tp3);
		}
		int tpstype = intent.getIntExtra("TPtype", 0);

		// 给ViewPager设置适配器
		pager.setAdapter(adapter);
		// TPtype indexes the filtered list, not the TP numbers, and ViewPager clamps a value
		// outside the range to the nearest page.
		pager.setCurrentItem(tpstype);
	}

	/**
	 * Each page is inflated when the pager asks for it and added to pager itself, then removed
	 * again when the pager discards it.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			pager.removeView(view);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View view = getLayoutInflater().inflate(R.layout.imagexq, null);
			ImageView image_jj = (ImageView) view.findViewById(R.id.image_xq);
			UILUtils.displayImage("http://www.rental.example:8080/rental/uploadFiles/uploadImgs/" + xmbh + "/"
					+ imagelist.get(position), image_jj);
			pager.addView(view);
			return view;
		}

		@Override
		// 获取当前窗体界面数
		public int getCount() {
			return imagelist.size();
		}

		@Override
		// 判断是否由对象生成界面
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the view itself, so an identity check is enough.
			return arg0 == arg1;
		}

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.imagexq, menu);
		return true;
	}

}
