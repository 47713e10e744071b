/*
 * Tests repair tickets and feedback: posting a ticket with photos from the photo tab, and listing
 * one's own tickets, complaints and suggestions. It also covers viewing a finished ticket's steps
 * and pictures, rating it once, and offering a rating only for finished tickets. openTicket starts
 * a fresh list screen and opens the row at the given position, so each call gives a new detail
 * screen. ratingShown looks only at the latest popup window.
 */
package com.privatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tab1.FeedchaActivity;
import tab1.UprepairActivity;
import tab1.XiangqingActivity;

public class TicketTest extends AppTest {

	/**
	 * Reads the whole response body from the URL, and try-with-resources closes the stream.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Posts a repair ticket from the photo tab, with the photos already picked. */
	private void postRepair(MainActivity main, String text) {
		click(main.getWindow().getDecorView(), R.id.iv1);
		type(main, R.id.photocontent, text);
		click(main.getWindow().getDecorView(), R.id.fabutt);
		waitFor(() -> "发布成功".equals(toast()));
	}

	@Test
	public void aTicketWithPhotosIsPostedAndItsPicturesAreServed() throws Exception {
		MainActivity main = logIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.tab_photo);
		pickPhoto(main);
		pickPhoto(main);
		postRepair(main, "卫生间下水道堵了");
		// Two photos were picked before posting. After success, both the text field and the
		// picked-image list are empty.
		assertEquals("", ((TextView) main.findViewById(R.id.photocontent)).getText().toString());
		assertEquals(0, photoTab(main).getImagedata().size());

		UprepairActivity repairs = start(UprepairActivity.class, new Intent().putExtra("laiyuan", ""));
		ListView list = repairs.findViewById(R.id.xListView1);
		// The new ticket is listed first, at position 1, among three tickets plus two other
		// entries.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("卫生间下水道堵了", ((TextView) row(list, 1).findViewById(R.id.uprepairtitle)).getText().toString());
		// The uploaded picture is served with more than 100 bytes, and a second fetch gives the
		// same bytes.
		byte[] served = fetch("http://app.example:8080/portal/uploadFiles/uploadImgs/XM001/up1.jpg");
		assertTrue(served.length > 100);
		assertArrayEquals(served, fetch("http://app.example:8080/portal/uploadFiles/uploadImgs/XM001/up1.jpg"));
	}

	@Test
	public void theOwnTicketsOfEachKindAreListed() {
		logIn("13800000001", "123456");
		UprepairActivity repairs = start(UprepairActivity.class, new Intent().putExtra("laiyuan", ""));
		ListView list = repairs.findViewById(R.id.xListView1);
		// Before any new post, the list holds two tickets plus two other entries.
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("楼道灯不亮", ((TextView) row(list, 1).findViewById(R.id.uprepairtitle)).getText().toString());
		// The ticket at position 2 shows its bxtype view.
		assertTrue(row(list, 2).findViewById(R.id.bxtype).getVisibility() == android.view.View.VISIBLE);

		FeedchaActivity feedback = start(FeedchaActivity.class, new Intent().putExtra("laiyuan", "").putExtra("type", "1"));
		ListView complaints = feedback.findViewById(R.id.xListView1);
		waitFor(() -> complaints.getAdapter().getCount() == 1 + 2);
		assertEquals("晚上广场舞音乐太吵", ((TextView) row(complaints, 1).findViewById(R.id.uprepairtitle)).getText().toString());
		// type "1" opens on complaints. The bg2 button switches the same list to suggestions,
		// still holding one item.
		click(feedback.getWindow().getDecorView(), R.id.bg2);
		waitFor(() -> complaints.getAdapter().getCount() == 1 + 2
				&& "建议在小区门口增加自行车棚".equals(((TextView) row(complaints, 1).findViewById(R.id.uprepairtitle)).getText().toString()));

		FeedchaActivity suggestions = start(FeedchaActivity.class, new Intent().putExtra("laiyuan", "").putExtra("type", "2"));
		ListView shown = suggestions.findViewById(R.id.xListView1);
		// Started with type "2", the screen shows the suggestion at once.
		waitFor(() -> shown.getCount() == 1 + 2);
		assertEquals("建议在小区门口增加自行车棚", ((TextView) row(shown, 1).findViewById(R.id.uprepairtitle)).getText().toString());
	}

	private XiangqingActivity openTicket(int position) {
		UprepairActivity repairs = start(UprepairActivity.class, new Intent().putExtra("laiyuan", ""));
		ListView list = repairs.findViewById(R.id.xListView1);
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		clickRow(list, position);
		XiangqingActivity ticket = next(repairs, XiangqingActivity.class);
		ListView handled = ticket.findViewById(R.id.kefulist);
		// Waits until the handling list has rows, then lets a short time pass before returning the
		// detail screen.
		waitFor(() -> handled.getAdapter().getCount() > 0);
		pass(100);
		return ticket;
	}

	private static boolean ratingShown() {
		PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Returns true only when the latest popup is showing and holds the star view xing1, so any
		// other popup does not count.
		return latest != null && latest.isShowing() && latest.getContentView().findViewById(R.id.xing1) != null;
	}

	@Test
	public void aFinishedTicketShowsItsStepsAndIsRatedOnce() {
		logIn("13800000001", "123456");
		// stale is opened before the rating and kept so it can try to rate again later; position 2
		// is the finished ticket.
		XiangqingActivity stale = openTicket(2);
		XiangqingActivity ticket = openTicket(2);
		ListView steps = ticket.findViewById(R.id.listView1);
		// The finished ticket has two handling steps.
		assertEquals(2, steps.getAdapter().getCount());
		shadowOf((android.widget.GridView) ticket.findViewById(R.id.baoxiugrid)).performItemClick(0);
		Intent viewer = shadowOf(ticket).getNextStartedActivity();
		assertEquals(ImagexqActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("gd001a.png", viewer.getStringExtra("TP0"));

		click(ticket.getWindow().getDecorView(), R.id.advice);
		PopupWindow rating = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(rating.isShowing());
		// Four stars and a text are filled in, and sending finishes the screen.
		click(rating.getContentView(), R.id.xing4);
		((TextView) rating.getContentView().findViewById(R.id.pjcontent)).setText("师傅很专业");
		click(rating.getContentView(), R.id.ok);
		waitFor(ticket::isFinishing);
		assertEquals("评价成功", toast());

		// the screen opened before the rating is refused, and may send again
		click(stale.getWindow().getDecorView(), R.id.advice);
		android.view.View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(form, R.id.xing4);
		click(form, R.id.ok);
		// The stale screen's send is refused with a toast, but the same form can send again.
		// Together with the accepted rating, that makes three app_tsbxpj requests.
		waitFor(() -> "该工单已评价".equals(toast()));
		click(form, R.id.ok);
		waitFor(() -> java.util.Collections.frequency(backend.asked(), "app_tsbxpj") == 3);

		XiangqingActivity again = openTicket(2);
		// Reopened, the ticket shows the saved rating text and no longer offers the form.
		assertEquals("师傅很专业", ((TextView) again.findViewById(R.id.pingjiatext)).getText().toString());
		click(again.getWindow().getDecorView(), R.id.advice);
		assertFalse(ratingShown());
	}

	@Test
	public void ratingIsOfferedOnlyForAFinishedTicketAndTheFormIsCleared() {
		MainActivity main = logIn("13800000001", "123456");
		XiangqingActivity open = openTicket(1);
		// The ticket at position 1 is not finished, so tapping advice shows no rating form.
		click(open.getWindow().getDecorView(), R.id.advice);
		assertFalse(ratingShown());

		click(main.getWindow().getDecorView(), R.id.tab_photo);
		pickPhoto(main);
		UprepairActivity repairs = start(UprepairActivity.class, new Intent().putExtra("laiyuan", ""));
		// Leaving through tv_goto after picking a photo drops that photo, so the ticket posted
		// afterwards has an empty TP1.
		click(repairs.getWindow().getDecorView(), R.id.tv_goto);
		resume(main);
		pass(100);
		postRepair(main, "没有照片的报修");
		com.google.gson.JsonObject posted = backend.held("tickets").get(backend.held("tickets").size() - 1).getAsJsonObject();
		assertEquals("没有照片的报修", posted.get("SJMS").getAsString());
		assertEquals("", posted.get("TP1").getAsString());

		// After posting, the content field is empty again, so sending now gives the empty-content
		// toast.
		click(main.getWindow().getDecorView(), R.id.fabutt);
		assertEquals("请输入内容", toast());
	}
}
