/*
 * Exercises the screens behind the "my" tab against the test backend. These cover the profile's
 * gender and avatar, a camera result without data, and the family and tenant lists with adding and
 * swipe-to-delete. They also cover marking a message read, listing one's activities and posts,
 * deleting a post by long press, the version check and download, changing the password and sending
 * feedback. popup() and the list helpers read whatever the last click opened or loaded, so they
 * must be called after that click.
 */
package com.privatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tab4.AddfamilyActivity;
import tab4.MydataActivity;
import tab4.MyfamilyActivity;
import tab4.MyguestActivity;
import tab4.MymessageActivity;
import tab4.MymessagexqActivity;
import tab4.MypartyActivity;
import tab4.MyreleaseActivity;
import tab4.SettingActivity;
import tab4.setting.AboutweActivity;
import tab4.setting.ChangepasswordActivity;
import tab4.setting.FeedbackActivity;

public class MeTabTest extends AppTest {

	/**
	 * Returns the content of the most recently shown popup window in the application. With no
	 * popup shown yet, getLatestPopupWindow gives null and this throws.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Casts the view with the given id to TextView, so the id must belong to a text view on that
	 * screen.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void myDataChangesTheGenderAndTheAvatarWhichIsServedAndShown() throws Exception {
		MainActivity main = logIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.tab_my);
		MydataActivity data = start(MydataActivity.class);
		assertEquals("男", text(data, R.id.textgender));
		click(data.getWindow().getDecorView(), R.id.gender);
		click(popup(), R.id.mydataitem2);
		waitFor(() -> "更改成功".equals(toast()));
		// Choosing mydataitem2 from the gender popup stores "2" under XB, and a success toast
		// comes first.
		assertEquals("2", main.getSharedPreferences("userdata", Context.MODE_PRIVATE).getString("XB", ""));

		click(data.getWindow().getDecorView(), R.id.headimage);
		click(popup(), R.id.mydataitem2);
		galleryAnswers(data);
		// The picture for the head image comes through galleryAnswers. The stored touxiang value
		// turning "1" marks the upload as done.
		waitFor(() -> "1".equals(main.getSharedPreferences("userdata", Context.MODE_PRIVATE).getString("touxiang", "")));
		byte[] served;
		try (InputStream in = new URL("http://www.appserver.example:8080/appserver/uploadFiles/uploadImgs/TX/zhangsan.png")
				.openStream()) {
			served = in.readAllBytes();
		}
		// The served avatar begins with the bytes FF D8, the JPEG start-of-image marker, so the
		// server holds a JPEG file.
		assertEquals((byte) 0xFF, served[0]);
		assertEquals((byte) 0xD8, served[1]);
		// The main screen's head view gets its drawable a moment after the upload, so a short pass
		// comes before the check.
		pass(100);
		assertNotNull(((android.widget.ImageView) main.findViewById(R.id.Head_portrait)).getDrawable());
	}

	/**
	 * Uses Robolectric's native graphics, so bitmap handling works on real pixel data.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myDataStaysWhenTheCameraPictureCannotBeRead() {
		logIn("13800000001", "123456");
		MydataActivity data = start(MydataActivity.class);
		// Request code 1 comes back with RESULT_OK but a null Intent, and the screen must survive
		// it without finishing.
		shadowOf(data).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertFalse(data.isFinishing());
	}

	/**
	 * Waits until the slide-cut list's adapter holds exactly count entries, then lets a short time
	 * pass. Callers read rows through getChildAt, which covers only rows already laid out.
	 */
	private static ListView members(Activity screen, int count) {
		ListView list = screen.findViewById(R.id.slideCutListView);
		waitFor(() -> list.getAdapter().getCount() == count);
		pass(100);
		return list;
	}

	/** Slides the row sideways, as a finger would. */
	private static void slide(ListView list, int position) {
		View row = list.getChildAt(position);
		// y is the vertical middle of the row; for example, a row at top 80 with height 80 gives y
		// = 120.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x = 300 and lifts 100 ms later at x = 20 on the same y. That is
		// a 280-pixel leftward slide with no move events in between, sent to the list's own
		// onTouchEvent.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
	}

	@Test
	public void familyAndTenantsAreListedAddedAndSlidAway() {
		logIn("13800000001", "123456");
		MyfamilyActivity family = start(MyfamilyActivity.class);
		// The family list starts with one member. This list is reused for the slide below, since
		// members() returns the same view found by id on this screen.
		ListView list = members(family, 1);
		assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());
		MyguestActivity guests = start(MyguestActivity.class);
		assertEquals("赵六", ((TextView) members(guests, 1).getChildAt(0).findViewById(R.id.tv_item)).getText().toString());

		click(family.getWindow().getDecorView(), R.id.addfriend);
		AddfamilyActivity add = next(family, AddfamilyActivity.class);
		// The form checks the name before the phone. Each empty field gives its own toast, and
		// nothing is sent until both are filled.
		click(add.getWindow().getDecorView(), R.id.shangchuan);
		assertEquals("请输入家人姓名", toast());
		type(add, R.id.name, "张小明");
		click(add.getWindow().getDecorView(), R.id.shangchuan);
		assertEquals("请输入家人手机号", toast());
		type(add, R.id.phone, "13800000009");
		click(add.getWindow().getDecorView(), R.id.shangchuan);
		waitFor(() -> "添加成功".equals(toast()));
		// Resuming the family screen reloads the list, which now holds two members.
		resume(family);
		members(family, 2);

		// Sliding row 0 away deletes 李四, so the one left is the member just added.
		slide(list, 0);
		waitFor(() -> "删除成功".equals(toast()));
		ListView left = members(family, 1);
		assertEquals("张小明", ((TextView) left.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());
	}

	@Test
	public void aMessageOpenedIsMarkedRead() {
		logIn("13800000001", "123456");
		MymessageActivity messages = start(MymessageActivity.class, new Intent().putExtra("laiyuan", ""));
		ListView list = messages.findViewById(R.id.xListView1);
		// Three messages plus two other entries, with the first message at position 1.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("物业费缴纳提醒", ((TextView) row(list, 1).findViewById(R.id.messagetitle)).getText().toString());
		assertEquals("未读", ((TextView) row(list, 1).findViewById(R.id.type)).getText().toString());
		clickRow(list, 1);
		MymessagexqActivity message = next(messages, MymessagexqActivity.class);
		assertEquals("您有两个月的物业费未缴，请及时缴纳。", text(message, R.id.messagetitle));
		// Opening the message sends app_message_stu. A fresh list screen started after that
		// request shows the same row as read.
		waitFor(() -> backend.asked().contains("app_message_stu"));
		MymessageActivity again = start(MymessageActivity.class, new Intent().putExtra("laiyuan", ""));
		ListView fresh = again.findViewById(R.id.xListView1);
		waitFor(() -> fresh.getAdapter().getCount() == 3 + 2);
		assertEquals("已读", ((TextView) row(fresh, 1).findViewById(R.id.type)).getText().toString());
	}

	@Test
	public void myActivitiesAndPostsAndDeletingAPostWithoutOpeningIt() {
		logIn("13800000001", "123456");
		MypartyActivity parties = start(MypartyActivity.class);
		ListView partyList = parties.findViewById(R.id.xListView1);
		// One activity plus two other entries, with the activity at position 1.
		waitFor(() -> partyList.getAdapter().getCount() == 1 + 2);
		assertEquals("周末亲子运动会", ((TextView) row(partyList, 1).findViewById(R.id.partytitle)).getText().toString());

		MyreleaseActivity posts = start(MyreleaseActivity.class);
		ListView list = posts.findViewById(R.id.pubuliu_myrelease);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2);
		View card = shownRow(list, 1).findViewById(R.id.cv);
		card.performClick();
		// getNextStartedActivity pops the intent it returns, so the later null check sees only
		// what the long press starts.
		assertEquals(tab2.HelpActivity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());

		long t = SystemClock.uptimeMillis();
		// A touch held for 1000 ms on the card acts as a long press. It must open nothing and
		// instead show a confirmation dialog.
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pass(1000);
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		pass(100);
		assertNull(shadowOf(posts).getNextStartedActivity());
		// Confirming in the latest dialog deletes the post without its detail screen being opened,
		// and the backend then holds 11 posts.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		assertEquals(11, backend.held("posts").size());
	}

	@Test
	public void settingsCheckTheVersionAndDownloadTheNewOne() throws Exception {
		logIn("13800000001", "123456");
		SettingActivity settings = start(SettingActivity.class);
		click(settings.getWindow().getDecorView(), R.id.banben);
		// Waits until the popup holds the version text view, since the latest popup may still be
		// null before the reply arrives.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& popup().findViewById(R.id.bbhao) != null);
		assertEquals("ver 1.1", ((TextView) popup().findViewById(R.id.bbhao)).getText().toString());
		click(popup(), R.id.bb_ok);
		// Confirming downloads the package, and the toast asks the user to tap the notification to
		// finish upgrading.
		waitFor(() -> "下载完成，请点击通知栏完成升级".equals(toast()));
		NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The first notification's content intent is read back. It must carry the package-archive
		// MIME type and point at a non-empty downloaded file.
		Intent install = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);

		// The installed version name is rewritten in the package manager. With 1.0.5 the offer of
		// ver 1.1 still appears; with 1.1 the screen only reports that it is already the newest
		// version.
		PackageInfo installed = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0);
		installed.versionName = "1.0.5";
		shadowOf(settings.getPackageManager()).installPackage(installed);
		SettingActivity patched = start(SettingActivity.class);
		click(patched.getWindow().getDecorView(), R.id.banben);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("ver 1.1", ((TextView) popup().findViewById(R.id.bbhao)).getText().toString());
		installed.versionName = "1.1";
		shadowOf(settings.getPackageManager()).installPackage(installed);
		SettingActivity current = start(SettingActivity.class);
		click(current.getWindow().getDecorView(), R.id.banben);
		waitFor(() -> "已经是最新版本".equals(toast()));

		click(current.getWindow().getDecorView(), R.id.about);
		// The about screen opens from the same settings screen and shows its title.
		AboutweActivity about = next(current, AboutweActivity.class);
		assertEquals("关于我们", text(about, R.id.title));
	}

	@Test
	public void changingThePasswordLetsTheNewOneLogInAndRefusesAWrongOldOne() {
		logIn("13800000001", "123456");
		ChangepasswordActivity change = start(ChangepasswordActivity.class);
		View root = change.getWindow().getDecorView();
		// With every field empty, the first toast is about an empty password. With two different
		// new entries, it is the mismatch toast.
		click(root, R.id.tjmima);
		assertEquals("密码不能为空", toast());
		type(change, R.id.xinmima, "654321a");
		type(change, R.id.xinmima1, "654321b");
		click(root, R.id.tjmima);
		assertEquals("两次密码输入不一致", toast());
		type(change, R.id.jiumima, "000000");
		type(change, R.id.xinmima1, "654321a");
		click(root, R.id.tjmima);
		// A wrong old password is refused only after the request, so the test waits for the toast;
		// the correct old password then succeeds.
		waitFor(() -> "原密码错误".equals(toast()));
		type(change, R.id.jiumima, "123456");
		click(root, R.id.tjmima);
		waitFor(() -> "修改成功".equals(toast()));
		// The new password must not be kept as any stored value in userdata.
		assertFalse(change.getSharedPreferences("userdata", Context.MODE_PRIVATE).getAll().containsValue("654321a"));

		// Logging in with the new password must work now.
		logIn("13800000001", "654321a");
		// The old password is then tried by hand through the login screen. After choosing address
		// row 0, the login is refused with a wrong-password toast.
		login.LoginActivity old = start(login.LoginActivity.class);
		type(old, R.id.name, "13800000001");
		type(old, R.id.word, "123456");
		click(old.getWindow().getDecorView(), R.id.binding);
		login.ChooseaddressActivity choose = next(old, login.ChooseaddressActivity.class);
		shadowOf((ListView) choose.findViewById(R.id.listView1)).performItemClick(0);
		waitFor(() -> "密码错误".equals(toast()));
	}

	@Test
	public void feedbackIsSentAndKept() {
		logIn("13800000001", "123456");
		FeedbackActivity feedback = start(FeedbackActivity.class);
		click(feedback.getWindow().getDecorView(), R.id.tijiao);
		assertEquals("请输入反馈意见", toast());
		// An empty submit is refused on the screen. Text that is sent is kept by the backend as
		// the FKNR field of its first feedback entry.
		type(feedback, R.id.content, "希望增加停车位预约功能");
		click(feedback.getWindow().getDecorView(), R.id.tijiao);
		waitFor(() -> "提交成功".equals(toast()));
		assertEquals("希望增加停车位预约功能", backend.held("feedback").get(0).getAsJsonObject().get("FKNR").getAsString());
	}
}
