/*
 * Shows a static screen whose layout and title are set in onCreate. The only click it handles is
 * the back view, which closes the activity.
 */
package tab4.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import base.BaseActivity;

import com.privatix.R;

public class AboutweActivity extends BaseActivity implements OnClickListener{


	/**
	 * The title and listener setup must follow setContentView, since findViewById searches only
	 * the inflated layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutwe);
		initTitleBar();
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("关于我们");
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean haveJump = false;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
		if (haveJump) {
			startActivity(intent);
		}
	}

	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aboutwe, menu);
		return true;
	}

}
