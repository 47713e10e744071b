/*
 * Drives the community activity and promotion screens after logging in, and checks what the app
 * sent through backend.held. One test publishes an activity through each check of the release form
 * and finds it heading the list. Another gives the release screen an empty camera result, and
 * another reads an activity's comments over two pages and posts one. The last opens a promotion
 * both from its list and from the swipeable pager.
 */
package com.privatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tab2.PartyActivity;
import tab2.PartyxiangqingActivity;
import tab2.ReleaseActivity;
import tab2.ShoppromoteActivity;
import tab2.ShopxqActivity;

public class ActivityPromotionTest extends AppTest {

	/**
	 * Reads the title that the adapter renders for a row, without scrolling the list to it.
	 */
	private static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.partytitle)).getText().toString();
	}

	@Test
	public void aPublishedActivityHeadsTheList() {
		logIn("13800000001", "123456");
		PartyActivity parties = start(PartyActivity.class);
		ListView list = parties.findViewById(R.id.xListView1);
		// The adapter counts two rows besides the three activities, so position 1 holds the first
		// activity.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("旧物交换集市", title(list, 1));

		click(parties.getWindow().getDecorView(), R.id.fabu);
		ReleaseActivity release = next(parties, ReleaseActivity.class);
		android.view.View root = release.getWindow().getDecorView();
		// Each press of ok with a field still missing stops at its own toast, in the order title,
		// content, time, picture.
		click(root, R.id.ok);
		assertEquals("请填写活动标题", toast());
		type(release, R.id.partytitle, "冬至包饺子");
		click(root, R.id.ok);
		assertEquals("请填写活动内容", toast());
		type(release, R.id.partycontent, "一起包饺子过冬至");
		click(root, R.id.ok);
		assertEquals("请输入活动时间", toast());
		// Months are passed as on a calendar; chooseDay lowers them by one for the date picker.
		chooseDay(release, R.id.startdata, 2026, 12, 21);
		chooseDay(release, R.id.stopdata, 2026, 12, 22);
		click(root, R.id.ok);
		assertEquals("请至少选择一张图片", toast());
		click(root, R.id.imageparty);
		// The mydataitem2 choice opens the gallery pick that galleryAnswers then answers with a
		// picture.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.mydataitem2);
		galleryAnswers(release);
		click(root, R.id.ok);
		waitFor(release::isFinishing);
		assertEquals("发布成功", toast());
		// The new activity is the fourth held one, with the chosen start day stored as yyyyMMdd.
		assertEquals("20261221", backend.held("activities").get(3).getAsJsonObject().get("HDKSSJ").getAsString());

		PartyActivity again = start(PartyActivity.class);
		ListView fresh = again.findViewById(R.id.xListView1);
		waitFor(() -> fresh.getAdapter().getCount() == 4 + 2);
		assertEquals("冬至包饺子", title(fresh, 1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void releaseStaysWhenTheCameraPictureCannotBeRead() {
		logIn("13800000001", "123456");
		ReleaseActivity release = start(ReleaseActivity.class);
		// Delivers a result for request code 1 with RESULT_OK and no data, as from a camera whose
		// picture cannot be read; the screen must not finish.
		shadowOf(release).callOnActivityResult(1, android.app.Activity.RESULT_OK, null);
		assertFalse(release.isFinishing());
	}

	@Test
	public void anActivityShowsItsCommentsPagedByTimeAndTakesANewOne() {
		logIn("13800000001", "123456");
		PartyxiangqingActivity party = start(PartyxiangqingActivity.class,
				new Intent().putExtra("HDBH", "HD001").putExtra("YDSL", "20"));
		ListView comments = party.findViewById(R.id.xListView1);
		waitFor(() -> "中秋游园会".equals(((TextView) party.findViewById(R.id.partytitle1)).getText().toString())
				&& comments.getAdapter().getCount() == 10 + 3);
		// The read count passed in as 20 shows as 21, counting this view.
		assertEquals("21", ((TextView) party.findViewById(R.id.yuedushu)).getText().toString());
		assertEquals("第12条留言，活动很棒", ((TextView) row(comments, 2).findViewById(R.id.hfcontent)).getText().toString());
		party.onLoadMore();
		waitFor(() -> comments.getAdapter().getCount() == 12 + 3);
		Set<String> texts = new HashSet<String>();
		// Rows 2 to 13 hold the 12 comments of both pages; 12 distinct texts mean the second page
		// repeated none of the first.
		for (int i = 2; i < 14; i++) {
			texts.add(((TextView) row(comments, i).findViewById(R.id.hfcontent)).getText().toString());
		}
		assertEquals(12, texts.size());

		type(party, R.id.partypl, "我报名参加");
		click(party.getWindow().getDecorView(), R.id.partyplok);
		// The comment count rises to 13 and the new comment takes row 2, ahead of the older ones.
		waitFor(() -> "13".equals(((TextView) party.findViewById(R.id.pinglunshu)).getText().toString()));
		assertEquals("我报名参加", ((TextView) row(comments, 2).findViewById(R.id.hfcontent)).getText().toString());
		click(party.getWindow().getDecorView(), R.id.fenx);
		Intent share = shadowOf(party).getNextStartedActivity();
		assertEquals(FenxActivity.class.getName(), share.getComponent().getClassName());
		// Sharing an activity sends type 1 and the activity's code in sspbh.
		assertEquals("1", share.getStringExtra("type"));
		assertEquals("HD001", share.getStringExtra("sspbh"));
	}

	@Test
	public void promotionsListOpenAndPage() {
		logIn("13800000001", "123456");
		ShoppromoteActivity promotions = start(ShoppromoteActivity.class);
		ListView list = promotions.findViewById(R.id.xListView1);
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("优家保洁：周末上门免费检查", ((TextView) row(list, 1).findViewById(R.id.shoptitle)).getText().toString());
		clickRow(list, 1);
		ShopxqActivity promotion = next(promotions, ShopxqActivity.class);
		waitFor(() -> ((TextView) promotion.findViewById(R.id.shopcontent)).getText().toString().contains("周末上门免费检查"));

		// The pager screen takes the backend's promotions as JSON text in the neir extra, giving
		// one page for each of the three.
		String neir = backend.held("promotions").toString();
		CuxiaoActivity pager = start(CuxiaoActivity.class, new Intent().putExtra("neir", neir));
		pass(400);
		ViewPager pages = pager.findViewById(R.id.lifeitem);
		assertEquals(3, pages.getAdapter().getCount());
		assertTrue(pages.isShown());
		pages.setCurrentItem(1);
		pass(100);
		// After moving to page 1, taps the image on the pager's last child view, which must open a
		// promotion's details by a CX code.
		pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.cuxiaoimage).performClick();
		Intent opened = shadowOf(pager).getNextStartedActivity();
		assertEquals(ShopxqActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra("CXBH").startsWith("CX"));
	}
}
