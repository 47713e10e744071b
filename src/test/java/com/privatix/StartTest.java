/*
 * Checks the launch path. On a fresh install the start screen moves to the guide after pass(3000);
 * after a login, a new start goes to the main screen with the home tab shown and the user name
 * stored under ZHXM.
 */
package com.privatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void freshInstallShowsTheGuideThenASavedLoginOpensTheMainScreen() {
		HomeActivity home = start(HomeActivity.class);
		pass(3000);
		next(home, GuideActivity.class);

		logIn("13800000001", "123456");
		HomeActivity again = start(HomeActivity.class);
		pass(3000);
		MainActivity main = next(again, MainActivity.class);
		assertTrue(main.findViewById(R.id.tab_home).isShown());
		assertEquals("张三", RuntimeEnvironment.getApplication().getSharedPreferences("userdata", Context.MODE_PRIVATE)
				.getString("ZHXM", ""));
	}
}
