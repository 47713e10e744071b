/*
 * Covers the home tab: its category grid and banner, the saved categories shown with no network,
 * the merchant list with its paging and call button, and the property notices. Each test logs in
 * first, and the counts it checks wait on lists that are filled by backend answers arriving on
 * other threads.
 */
package com.privatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dbdata.DBUtilslife;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tab1.CleaningActivity;
import tab1.PropertymessageActivity;
import tab1.PropertynoticeActivity;

public class HomeTabTest extends AppTest {

	private static GridView categories(MainActivity main) {
		GridView grid = main.findViewById(R.id.headergridview);
		// The grid holds eight cells, with the backend's categories from cell 4 on and the last
		// one at cell 7.
		waitFor(() -> grid.getAdapter().getCount() == 4 + 4);
		pass(100);
		return grid;
	}

	@Test
	public void theHomeTabShowsTheBannerAndTheCategoriesAndOpensEachScreen() {
		MainActivity main = logIn("13800000001", "123456");
		GridView grid = categories(main);
		assertEquals("家政保洁", ((TextView) row(grid, 4).findViewById(R.id.fwlbmc)).getText().toString());
		// The sytp2 entry in the XM001 preferences fills only once the banner answer arrives, and
		// it then holds home3.png.
		waitFor(() -> !main.getSharedPreferences("XM001", Context.MODE_PRIVATE).getString("sytp2", "").isEmpty());
		assertEquals("home3.png", main.getSharedPreferences("XM001", Context.MODE_PRIVATE).getString("sytp2", ""));
		// The four categories are also kept in the local database that DBUtilslife.cha reads.
		assertEquals(4, DBUtilslife.cha().size());

		shadowOf(grid).performItemClick(4);
		CleaningActivity merchants = next(main, CleaningActivity.class);
		assertEquals("家政保洁", ((TextView) merchants.findViewById(R.id.title)).getText().toString());
		int[] entries = { R.id.pay, R.id.repair, R.id.complaints, R.id.message, R.id.rental };
		Class<?>[] screens = { tab1.PaydatachooseActivity.class, tab1.UprepairActivity.class, tab1.FeedchaActivity.class,
				PropertynoticeActivity.class, tab1.RentalActivity.class };
		for (int i = 0; i < entries.length; i++) {
			// Each entry only records the intent it starts, so the test compares the target class
			// without starting that screen.
			click(main.getWindow().getDecorView(), entries[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void offlineTheSavedCategoriesShow() {
		categories(logIn("13800000001", "123456"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a new main screen must still show all eight cells within 100 ms,
		// using what the first start saved.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity again = start(MainActivity.class);
		GridView grid = again.findViewById(R.id.headergridview);
		pass(100);
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("洗衣干洗", ((TextView) row(grid, 7).findViewById(R.id.fwlbmc)).getText().toString());
	}

	@Test
	public void merchantsPageToTheEndAndTheCallButtonDials() {
		logIn("13800000001", "123456");
		CleaningActivity merchants = start(CleaningActivity.class,
				new Intent().putExtra("SJLXBH", "LX01").putExtra("SJLXMC", "家政保洁"));
		ListView list = merchants.findViewById(R.id.xListView1);
		// Pages hold ten merchants, with two extra rows around them; the second load brings the
		// last two, and a third finds none and leaves the count at 14.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		merchants.onLoadMore();
		waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		merchants.onLoadMore();
		waitFor(() -> "没有更多数据了".equals(toast()));
		assertEquals(14, list.getAdapter().getCount());

		pass(100);
		// Position 12 is the twelfth merchant, and confirming the dialog dials that merchant's
		// number with ACTION_CALL.
		shadowOf(list).performItemClick(12);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Intent call = shadowOf(merchants).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:02088660012", call.getDataString());
	}

	@Test
	public void noticesListAndOpenOne() {
		logIn("13800000001", "123456");
		PropertynoticeActivity notices = start(PropertynoticeActivity.class, new Intent().putExtra("laiyuan", ""));
		ListView list = notices.findViewById(R.id.xListView1);
		waitFor(() -> list.getAdapter().getCount() == 5 + 2);
		notices.onLoadMore();
		// Five notices come on the first page and one more on the second, so row 6 holds the last
		// notice.
		waitFor(() -> list.getAdapter().getCount() == 6 + 2);
		pass(100);
		assertEquals("关于小区停水的通知", ((TextView) row(list, 6).findViewById(R.id.notictext2)).getText().toString());
		row(list, 1).findViewById(R.id.noticebg1).performClick();
		PropertymessageActivity notice = next(notices, PropertymessageActivity.class);
		waitFor(() -> notice.findViewById(R.id.scrollView1).isShown());
		assertEquals("小区道路维修通知", ((TextView) notice.findViewById(R.id.fbtitle)).getText().toString());
		// The detail screen writes its date with dots.
		assertEquals("2026.11.12", ((TextView) notice.findViewById(R.id.fbtime)).getText().toString());
		assertTrue(((TextView) notice.findViewById(R.id.fbneirong)).getText().toString().contains("请相互转告"));
	}

	@Test
	public void anAnswerThatIsNotOkShowsItsError() {
		logIn("13800000001", "123456");
		// GG999 names no notice, and the backend's error text reaches the user as a toast.
		start(PropertymessageActivity.class, new Intent().putExtra("GGBH", "GG999"));
		waitFor(() -> "公告不存在".equals(toast()));
	}
}
