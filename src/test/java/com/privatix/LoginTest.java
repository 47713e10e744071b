/*
 * Covers logging in and what goes with it: the saved login, activation and password reset by SMS
 * code, the agreement page, the first-start guide, the tabs, a broadcast, results passed between
 * screens, and the errors each step can show. Messages the app decides on its own are asserted
 * right after the click. Those that need a backend answer are waited for.
 */
package com.privatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import login.ChooseaddressActivity;
import login.ForgetpasswordActivity;
import login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import util.WebActivity;

public class LoginTest extends AppTest {

	private static SharedPreferences userdata() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userdata", Context.MODE_PRIVATE);
	}

	@Test
	public void logInSavesTheAnswerAndOpensTheMainScreen() {
		logIn("13800000001", "123456");
		// A login leaves the nickname, community code, login flag 11 and a DATA entry holding
		// FW0101 in the userdata preferences.
		assertEquals("阳光小张", userdata().getString("ZHNC", ""));
		assertEquals("XM001", userdata().getString("XMBH", ""));
		assertEquals("11", userdata().getString("ifdenglu", ""));
		assertTrue(userdata().getString("DATA", "").contains("FW0101"));
	}

	/** Sends the SMS code for the typed phone, then fills the form with it and a new password. */
	private ForgetpasswordActivity fillWithSmsCode(Activity from, int link, String phone, String password) {
		// Activation and reset share this form and differ only in the link pressed.
		click(from.getWindow().getDecorView(), link);
		ForgetpasswordActivity form = next(from, ForgetpasswordActivity.class);
		type(form, R.id.phone1, phone);
		click(form.getWindow().getDecorView(), R.id.huoqu);
		waitFor(() -> "验证码已发送".equals(toast()));
		// The code is read from the backend for this phone, so the form must have asked for it
		// first.
		type(form, R.id.yanz, backend.smsCode(phone));
		type(form, R.id.password, password);
		type(form, R.id.password1, password);
		return form;
	}

	@Test
	public void activatingWithTheSmsCodeLetsTheAccountLogIn() {
		LoginActivity login = start(LoginActivity.class);
		ForgetpasswordActivity form = fillWithSmsCode(login, R.id.jihuo, "13800000003", "abc123");
		click(form.getWindow().getDecorView(), R.id.ok);
		waitFor(form::isFinishing);
		assertEquals("激活成功，请登录", toast());
		// 13800000003 starts out inactive, as the error test shows, so this login proves that
		// activation set the password abc123.
		logIn("13800000003", "abc123");
	}

	@Test
	public void resetOnAFreshInstallUsesTheTypedPhone() {
		LoginActivity login = start(LoginActivity.class);
		// With no login saved, the reset form must use the typed phone, and the new password then
		// works.
		ForgetpasswordActivity form = fillWithSmsCode(login, R.id.forget_password, "13800000001", "newpass1");
		click(form.getWindow().getDecorView(), R.id.ok);
		waitFor(form::isFinishing);
		assertEquals("密码修改成功", toast());
		logIn("13800000001", "newpass1");
	}

	@Test
	public void theAgreementLinkShowsTheAgreementThatShipsWithTheApp() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login.getWindow().getDecorView(), R.id.jihuo);
		ForgetpasswordActivity form = next(login, ForgetpasswordActivity.class);
		click(form.getWindow().getDecorView(), R.id.xiey);
		WebActivity web = next(form, WebActivity.class);
		// The WebActivity's content is its WebView, so the first child of android.R.id.content is
		// checked for the loaded asset.
		WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/agreement.html", shadowOf(view).getLastLoadedUrl());
		String page = new String(web.getAssets().open("agreement.html").readAllBytes(), "utf-8");
		assertTrue(page.contains("用户协议"));
	}

	@Test
	public void withoutASavedLoginTheStartOpensLogin() {
		HomeActivity first = start(HomeActivity.class);
		// Within 3000 ms of looper time the start screen moves on, to the guide on the first start
		// and to login on the next, because no login was saved.
		pass(3000);
		next(first, GuideActivity.class);
		HomeActivity again = start(HomeActivity.class);
		pass(3000);
		next(again, LoginActivity.class);
	}

	@Test
	public void theTabsSwitchAndKeepTheirScreens() {
		MainActivity main = logIn("13800000001", "123456");
		android.view.View home = main.findViewById(R.id.headergridview);
		click(main.getWindow().getDecorView(), R.id.tab_neighbor);
		assertFalse(home.isShown());
		assertTrue(main.findViewById(R.id.act_pull_to_refresh_sample) != null);
		click(main.getWindow().getDecorView(), R.id.tab_my);
		assertTrue(main.findViewById(R.id.user_nichen).isShown());
		click(main.getWindow().getDecorView(), R.id.tab_home);
		// assertSame shows that the home tab's views are kept, not rebuilt, while other tabs are
		// shown.
		assertSame(home, main.findViewById(R.id.headergridview));
		assertTrue(home.isShown());
	}

	@Test
	public void aNewNeighbourPostRefreshesTheNeighbourTab() {
		MainActivity main = logIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.tab_neighbor);
		android.widget.ListView feed = main.findViewById(R.id.act_pull_to_refresh_sample);
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2);
		// backend.asked lists request names in order; only those after this point count, so the
		// feed's own first load cannot satisfy the check.
		int before = backend.asked().size();
		main.sendBroadcast(new Intent("www.111"));
		waitFor(() -> backend.asked().subList(before, backend.asked().size()).contains("app_ssplist"));
	}

	@Test
	public void aTicketStartedFromTheRepairListOpensThePhotoTab() {
		MainActivity main = logIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.repair);
		tab1.UprepairActivity repairs = next(main, tab1.UprepairActivity.class);
		click(repairs.getWindow().getDecorView(), R.id.tv_goto);
		// The repair list finishes itself, and main comes back to the front through resume, as it
		// would once the screen above it is gone.
		assertTrue(repairs.isFinishing());
		resume(main);
		waitFor(() -> main.findViewById(R.id.photocontent) != null && main.findViewById(R.id.photocontent).isShown());
		// The photo tab opens with iv1 showing the repair drawable fix_s.
		assertEquals(R.drawable.fix_s, shadowOf(((android.widget.ImageView) main.findViewById(R.id.iv1)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void loggingOutInTheSettingsReturnsToLogin() {
		MainActivity main = logIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.tab_my);
		click(main.getWindow().getDecorView(), R.id.setting);
		// Settings is started for a result, so the test starts it from that intent and later hands
		// its result back to main by hand.
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		tab4.SettingActivity settings = start(tab4.SettingActivity.class, forResult.intent);
		click(settings.getWindow().getDecorView(), R.id.exit);
		waitFor(settings::isFinishing);
		shadowOf(main).receiveResult(forResult.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		next(main, LoginActivity.class);
		// On that result main opens login and finishes itself.
		assertTrue(main.isFinishing());
	}

	@Test
	public void thePhotoTabGetsItsGalleryResult() {
		MainActivity main = logIn("13800000001", "123456");
		click(main.getWindow().getDecorView(), R.id.tab_photo);
		pickPhoto(main);
		assertEquals(1, photoTab(main).getImagedata().size());
	}

	@Test
	public void errorsShowTheirMessages() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.name, "123");
		type(login, R.id.word, "x");
		click(login.getWindow().getDecorView(), R.id.binding);
		// A phone like 123 is refused on the device itself, so the toast is already there without
		// a wait.
		assertEquals("请输入正确帐号", toast());
		type(login, R.id.name, "13800000001");
		type(login, R.id.word, "");
		click(login.getWindow().getDecorView(), R.id.binding);
		assertEquals("密码不能为空", toast());
		type(login, R.id.name, "13900000000");
		type(login, R.id.word, "123456");
		click(login.getWindow().getDecorView(), R.id.binding);
		waitFor(() -> "该手机号未注册".equals(toast()));

		type(login, R.id.name, "13800000001");
		type(login, R.id.word, "wrong");
		click(login.getWindow().getDecorView(), R.id.binding);
		// A wrong password still reaches community choice; the error comes only after a community
		// is picked, and the app then returns to login.
		ChooseaddressActivity choose = next(login, ChooseaddressActivity.class);
		shadowOf((android.widget.ListView) choose.findViewById(R.id.listView1)).performItemClick(0);
		waitFor(() -> "密码错误".equals(toast()));
		next(choose, LoginActivity.class);

		LoginActivity again = start(LoginActivity.class);
		type(again, R.id.name, "13800000003");
		type(again, R.id.word, "anything");
		click(again.getWindow().getDecorView(), R.id.binding);
		ChooseaddressActivity inactive = next(again, ChooseaddressActivity.class);
		shadowOf((android.widget.ListView) inactive.findViewById(R.id.listView1)).performItemClick(0);
		waitFor(() -> "账号未激活，请先激活".equals(toast()));

		ForgetpasswordActivity form = fillWithSmsCode(again, R.id.forget_password, "13800000001", "newpass1");
		// Types a code that always differs from the one sent: 111111 if the sent code is 000000,
		// else 000000.
		type(form, R.id.yanz, "000000".equals(backend.smsCode("13800000001")) ? "111111" : "000000");
		click(form.getWindow().getDecorView(), R.id.ok);
		waitFor(() -> "验证码错误".equals(toast()));
		type(form, R.id.password1, "other");
		click(form.getWindow().getDecorView(), R.id.ok);
		// A mismatched confirmation is caught on the device with no wait, while the wrong code
		// needed a backend answer.
		assertEquals("两次密码输入不一致", toast());
	}
}
