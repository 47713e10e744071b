/*
 * Shows the activity_pay_mode layout as a static screen with no logic of its own.
 */
package com.privatix;

import android.app.Activity;
import android.os.Bundle;

public class PayModeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_mode);
	}

}
