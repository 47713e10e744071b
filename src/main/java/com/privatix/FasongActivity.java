/*
 * After a 500 ms delay posted on its text view, sends a broadcast with a fixed action and closes
 * itself, so receivers registered for that action are notified.
 */
package com.privatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class FasongActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fasong);

		TextView text = (TextView) findViewById(R.id.textView1);
		text.postDelayed(new Runnable() {

			@Override
			public void run() {

				Intent intent = new Intent();
				intent.setAction("www.111");

				sendBroadcast(intent);

				finish();

			}
		}, 500);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fasong, menu);
		return true;
	}

}
