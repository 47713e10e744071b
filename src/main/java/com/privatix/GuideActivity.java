/*
 * First-run guide that pages through five drawables. Only the last page shows a text button. That
 * button opens ForgetpasswordActivity with type "2" and shouci "1", then closes the guide, so
 * going back does not return here.
 */
package com.privatix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import login.ForgetpasswordActivity;

public class GuideActivity extends BaseActivity {

	private ViewPager pager;
	private boolean boo;
	/**
	 * Page count and order come from this array; the last entry is the page with the button.
	 */
	private int[] help = { R.drawable.default_2, R.drawable.default_3, R.drawable.default_4,
			R.drawable.default_5, R.drawable.bg_start };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		MyPagerAdapter adapter = new MyPagerAdapter();
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to two pages on each side of the current one; on page 0, pages 1 and 2 stay
		// created.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);

		pager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide, menu);
		return true;
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			pager.removeView(view);
		}

		@Override
		/**
		 * newview
		 * 第一个参数：view的容器 第二个参数：view的下标 
		 */
		public Object instantiateItem(View container, int position) {
			View view = getLayoutInflater().inflate(R.layout.homeviewpage, null);

			ImageView image = (ImageView) view.findViewById(R.id.imageView1);
			image.setImageResource(help[position]);

			TextView text = (TextView) view.findViewById(R.id.tt1);
			// The listener is set on every page, but the visibility check below lets only the last
			// page show the text.
			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(GuideActivity.this, ForgetpasswordActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("shouci", "1");
					startActivity(intent);

					finish();

				}
			});
			// With five drawables this is position 4; all other pages hide the text with GONE.
			if (position == help.length - 1) {
				text.setVisibility(View.VISIBLE);
			} else {
				text.setVisibility(View.GONE);
			}

			// The page is added straight to the pager and removed in destroyItem, so the returned
			// view is also the key that isViewFromObject compares by identity.
			pager.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return help.length;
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
