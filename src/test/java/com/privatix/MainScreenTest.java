/*
 * Drives the main screen and checks two behaviours. The badge views on the three tab fragments
 * show new content, and the ones tied to notices and activities hide once those screens have been
 * opened. Picking another community from the name at the top reloads the tab data, and the first
 * community can be picked again. shows() reads a badge straight from the fragment at a given index
 * in the support fragment manager, so it only works once that fragment has a view.
 */
package com.privatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import login.ChooseaddressActivity;

public class MainScreenTest extends AppTest {

	/**
	 * The tab index picks from the fragments in the order the fragment manager holds them.
	 * getView() is dereferenced without a check, so a fragment whose view has not been created
	 * makes this throw instead of returning false.
	 */
	private static boolean shows(MainActivity main, int tab, int badge) {
		return main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(badge).getVisibility() == View.VISIBLE;
	}

	@Test
	public void badgesShowWhatIsNewAndHideOnceSeen() {
		MainActivity main = logIn("13800000001", "123456");
		View screen = main.getWindow().getDecorView();
		// Both tabs are clicked before any check on fragments 1 and 2, so their views exist when
		// shows() reads them.
		click(screen, R.id.tab_neighbor);
		click(screen, R.id.tab_my);
		pass(1000);
		waitFor(() -> shows(main, 0, R.id.mainxx3) && shows(main, 1, R.id.hdxx3) && shows(main, 1, R.id.hdxx4)
				&& shows(main, 2, R.id.wdxx));
		assertTrue(shows(main, 0, R.id.mainxx1));
		assertFalse(shows(main, 0, R.id.mainxx2));

		click(screen, R.id.message);
		tab1.PropertynoticeActivity notices = next(main, tab1.PropertynoticeActivity.class);
		click(screen, R.id.party1);
		tab2.PartyActivity activities = next(main, tab2.PartyActivity.class);
		// The badges are compared again only after both values stored under "XM001" are non-empty,
		// which shows that the two screens have recorded what was seen.
		waitFor(() -> !main.getSharedPreferences("XM001", Context.MODE_PRIVATE).getString("ggfbsj", "").isEmpty()
				&& !main.getSharedPreferences("XM001", Context.MODE_PRIVATE).getString("hdfbsj", "").isEmpty());
		notices.finish();
		activities.finish();
		resume(main);
		pass(1000);
		// Only mainxx3 and hdxx3 must hide after the return; hdxx4, wdxx and mainxx1 stay visible.
		waitFor(() -> !shows(main, 0, R.id.mainxx3) && !shows(main, 1, R.id.hdxx3));
		assertTrue(shows(main, 1, R.id.hdxx4) && shows(main, 2, R.id.wdxx) && shows(main, 0, R.id.mainxx1));
	}

	@Test
	public void theCommunityChosenFromTheMainScreenReloadsTheTabs() {
		MainActivity main = logIn("13800000001", "123456");
		// The login password must not be stored as any value in the userdata preferences.
		assertFalse(main.getSharedPreferences("userdata", Context.MODE_PRIVATE).getAll().containsValue("123456"));
		View screen = main.getWindow().getDecorView();
		TextView name = main.findViewById(R.id.xqmc);
		assertEquals("阳光花园", name.getText().toString());
		click(screen, R.id.tab_neighbor);
		ListView feed = main.findViewById(R.id.act_pull_to_refresh_sample);
		// The feed is loaded once before switching, so a reload afterwards can be told apart from
		// the first load.
		waitFor(() -> feed.getAdapter() != null);
		name.performClick();
		ChooseaddressActivity choose = next(main, ChooseaddressActivity.class);
		shadowOf((ListView) choose.findViewById(R.id.listView1)).performItemClick(1);
		waitFor(choose::isFinishing);
		// Counts the app_shfwlb_list requests made so far. The wait below needs a higher count, so
		// a category list fetched for the first community does not pass the check.
		int categories = java.util.Collections.frequency(backend.asked(), "app_shfwlb_list");
		resume(main);
		assertEquals("翠湖苑", name.getText().toString());
		ListView news = main.findViewById(R.id.news_listview);
		// For 翠湖苑 the news list holds two items plus three other entries, and its first item sits
		// at position 2.
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 2 + 3
				&& !main.getSharedPreferences("XM002", Context.MODE_PRIVATE).getString("sytp0", "").isEmpty()
				&& java.util.Collections.frequency(backend.asked(), "app_shfwlb_list") > categories);
		assertEquals("翠湖苑新增电动车充电桩", ((TextView) row(news, 2).findViewById(R.id.newstitle)).getText().toString());

		name.performClick();
		ChooseaddressActivity back = next(main, ChooseaddressActivity.class);
		// Row 0 picks the first community again, and its project key XM001 is stored once more.
		shadowOf((ListView) back.findViewById(R.id.listView1)).performItemClick(0);
		waitFor(back::isFinishing);
		resume(main);
		assertEquals("阳光花园", name.getText().toString());
		assertEquals("XM001", main.getSharedPreferences("userdata", Context.MODE_PRIVATE).getString("XMBH", ""));
	}
}
