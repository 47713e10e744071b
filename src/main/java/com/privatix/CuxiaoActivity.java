/*
 * Shows a swipeable set of promotion images whose list arrives as JSON in the "neir" intent extra.
 * Each image URL joins a base path, the XMBH value stored under "userdata" and the item's TP.
 * Tapping an image opens ShopxqActivity with that item's CXBH and type "2", then closes this
 * screen. After a 300 ms delay the pager's height is set to one and a half times its width, and
 * the close button, the text and the pager are made visible.
 */
package com.privatix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.xincuxiaodata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tab2.ShopxqActivity;

import util.SharePerefenceUtils;
import util.UILUtils;

public class CuxiaoActivity extends FragmentActivity {

	private ImageView cha;
	/**
	 * Replaced in onCreate by the parsed list; the adapter reads it by position, so its size is
	 * the page count.
	 */
	private ArrayList<xincuxiaodata> collection = new ArrayList<xincuxiaodata>();
	private TextView xian;
	/**
	 * Read once in onCreate and used as a path segment in every page's image URL.
	 */
	private String xmbh;
	private ViewPager mlifeviewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuxiao);

		HashMap<String, String> message = SharePerefenceUtils.getBySp(CuxiaoActivity.this,
				"userdata", "XMBH");
		xmbh = message.get("XMBH");

		Intent intent = getIntent();
		String neir = intent.getStringExtra("neir");
		Gson gson = new Gson();
		// Parses the extra as a JSON array of xincuxiaodata; this must run before the adapter is
		// attached, since getCount and instantiateItem read this list.
		collection = gson.fromJson(neir, new TypeToken<List<xincuxiaodata>>() {
		}.getType());

		cha = (ImageView) findViewById(R.id.cha);
		cha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		xian = (TextView) findViewById(R.id.xian);

		MyPagerAdapter adapter = new MyPagerAdapter();
		mlifeviewpager = (ViewPager) findViewById(R.id.lifeitem);
		mlifeviewpager.setAdapter(adapter);

		// The pager has no measured width until layout has run, so the resize waits; for example a
		// width of 720 gives a height of 720 * 3 / 2 = 1080.
		mlifeviewpager.postDelayed(new Runnable() {

			@Override
			public void run() {
				int width = mlifeviewpager.getWidth();
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mlifeviewpager.getLayoutParams();

				param.height = width * 3 / 2;
				mlifeviewpager.setLayoutParams(param);
				cha.setVisibility(View.VISIBLE);
				xian.setVisibility(View.VISIBLE);
				mlifeviewpager.setVisibility(View.VISIBLE);
			}
		}, 300);

		mlifeviewpager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cuxiao, menu);
		return true;
	}

	/**
	 * Each page is inflated fresh and added straight to mlifeviewpager, and destroyItem removes it
	 * again; the page view itself is the key object, which is why isViewFromObject compares by
	 * identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			mlifeviewpager.removeView(view);
		}

		@Override
		/**
		 * newview
		 * 第一个参数：view的容器 第二个参数：view的下标 
		 */
		public Object instantiateItem(View container, int position) {
			View view = getLayoutInflater().inflate(R.layout.cuxiaopage, null);

			ImageView image = (ImageView) view.findViewById(R.id.cuxiaoimage);
			// Declared final so the click listener below keeps the item for this position.
			final xincuxiaodata item = collection.get(position);

			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(CuxiaoActivity.this, ShopxqActivity.class);
					intent.putExtra("CXBH", item.getCXBH());
					intent.putExtra("type", "2");
					startActivity(intent);

					// Closing after the start means going back from ShopxqActivity skips this
					// screen.
					finish();
				}
			});

			String url = "http://app.example:8080/shop/uploadFiles/uploadImgs/" + xmbh + "/"
					+ item.getTP();
			UILUtils.displayImagejiao(url, image);

			mlifeviewpager.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return collection.size();
		}
	}

	class MyOnPageChangeListener implements OnPageChangeListener {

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

}
