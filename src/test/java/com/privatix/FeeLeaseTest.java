/*
 * Exercises the fee and lease screens after logging in. The fees helper picks a billing period and
 * opens the fee list, which fills PaycostActivity's static collection of unpaid fees that the
 * payment test relies on. In the rental list, each row's stop button sends a request whose type
 * follows that row's state, and the apply form sends the chosen rent details. Results are checked
 * against toasts and the requests the backend holds.
 */
package com.privatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tab1.PaycostActivity;
import tab1.PaydatachooseActivity;
import tab1.PaymoneyActivity;
import tab1.RentalActivity;
import tab1.RentalxingqingActivity;

public class FeeLeaseTest extends AppTest {

	private PaycostActivity fees() {
		logIn("13800000001", "123456");
		PaydatachooseActivity choose = start(PaydatachooseActivity.class);
		chooseDay(choose, R.id.startdata, 2026, 8, 1);
		chooseDay(choose, R.id.stopdata, 2026, 12, 31);
		// Month 8 goes in as on a calendar and shows back as 2026.08.01, with dots and zero
		// padding.
		assertEquals("2026.08.01", ((TextView) choose.findViewById(R.id.startdata)).getText().toString());
		click(choose.getWindow().getDecorView(), R.id.chaxun);
		return next(choose, PaycostActivity.class);
	}

	@Test
	public void theFeesOfAPeriodShowWithThePaidTotalAndTheUnpaidOnes() {
		PaycostActivity cost = fees();
		// For August to December the screen shows the paid total 655.5 and the span by months,
		// with ten fee rows of which four are in the static unpaid collection.
		assertEquals("655.5", ((TextView) cost.findViewById(R.id.yjprice)).getText().toString());
		assertEquals("2026.08-2026.12", ((TextView) cost.findViewById(R.id.zongtime)).getText().toString());
		assertEquals(10, ((ListView) cost.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals(4, PaycostActivity.getWeijiao_collection().size());
		click(cost.getWindow().getDecorView(), R.id.fabu);
		// The fabu button here only answers with a toast asking the user to get in touch to have
		// the feature opened.
		assertEquals("若需开通该功能,请联系我们", toast());
	}

	private static View payWith(PaymoneyActivity pay, int method) {
		ListView list = pay.findViewById(R.id.listView1);
		// Selects the first fee row before ll_jiaofei opens the payment popup, where the method is
		// picked and then confirmed.
		row(list, 0).findViewById(R.id.rl_click).performClick();
		click(pay.getWindow().getDecorView(), R.id.ll_jiaofei);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(popup, method);
		click(popup, R.id.ll_paymoney);
		return popup;
	}

	@Test
	public void aPaymentIsLeftUnpaid() {
		// Runs for what it leaves behind, the login and the static unpaid fees; its screen is not
		// used.
		fees();
		PaymoneyActivity pay = start(PaymoneyActivity.class);
		payWith(pay, R.id.rl_zhifubaopay);
		// The rl_zhifubaopay method ends in a failure toast, and rl_weixinpay reports that its
		// client is not installed.
		waitFor(() -> "支付失败".equals(toast()));
		PaymoneyActivity wechat = start(PaymoneyActivity.class);
		payWith(wechat, R.id.rl_weixinpay);
		waitFor(() -> "请先安装微信客户端".equals(toast()));
		for (JsonElement fee : backend.held("fees")) {
			// JFNY compares as text, which orders fixed-width yyyyMM correctly: 202612 against
			// 202611 is positive, so fees from November on must still have SFZT 1 after both
			// failed payments.
			if (fee.getAsJsonObject().get("JFNY").getAsString().compareTo("202611") >= 0) {
				assertEquals("1", fee.getAsJsonObject().get("SFZT").getAsString());
			}
		}
	}

	private RentalActivity rooms() {
		RentalActivity rental = start(RentalActivity.class, new Intent().putExtra("laiyuan", ""));
		// Waits for the first two rows to show their starting states, under review and to let,
		// before any button is pressed.
		waitFor(() -> "审核中".equals(state(rental, 0)) && "招租".equals(state(rental, 1)));
		return rental;
	}

	private static String state(RentalActivity rental, int row) {
		return ((TextView) row(rental.findViewById(R.id.listView1), row).findViewById(R.id.type)).getText().toString();
	}

	private String lastRequest() {
		JsonArray requests = backend.held("leaseRequests");
		return requests.get(requests.size() - 1).getAsJsonObject().get("SQLX").getAsString();
	}

	@Test
	public void eachRowSendsItsOwnLeaseCodeAndTheNewStateShows() {
		logIn("13800000001", "123456");
		RentalActivity rental = rooms();
		ListView list = rental.findViewById(R.id.listView1);
		shownRow(list, 0).findViewById(R.id.stop).performClick();
		waitFor(() -> "提交成功".equals(toast()));
		// Stopping the row under review sends type 3 and turns that row into not let.
		assertEquals("3", lastRequest());
		waitFor(() -> "未租".equals(state(rental, 0)));
		shownRow(list, 1).findViewById(R.id.stop).performClick();
		waitFor(() -> backend.held("leaseRequests").size() == 2);
		// The same button on the row to let sends type 4 and turns it into let, so the type sent
		// follows each row's own state.
		assertEquals("4", lastRequest());
		waitFor(() -> "已租".equals(state(rental, 1)));
	}

	@Test
	public void applyingToLetSendsTheDetails() {
		logIn("13800000001", "123456");
		RentalActivity rental = rooms();
		ListView list = rental.findViewById(R.id.listView1);
		shownRow(list, 0).findViewById(R.id.stop).performClick();
		waitFor(() -> "未租".equals(state(rental, 0)));
		pass(100);
		shownRow(list, 0).findViewById(R.id.start).performClick();
		RentalxingqingActivity apply = next(rental, RentalxingqingActivity.class);
		View root = apply.getWindow().getDecorView();
		click(root, R.id.ok);
		// Pressing ok before a rent is set stops at this toast and sends nothing, which is why the
		// apply request is later found at index 1.
		assertEquals("请输入房租金额", toast());
		click(root, R.id.zu5);
		View price = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) price.findViewById(R.id.zujintext1)).setText("2000");
		((TextView) price.findViewById(R.id.zujintext2)).setText("2500");
		// The rent range 2000 to 2500 is typed straight into the popup's two fields, and the
		// request's ZDZJ carries the lower bound.
		click(price, R.id.zujinok);
		click(root, R.id.zu6);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.shi);
		click(root, R.id.zu7);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.state3);
		click(root, R.id.zu8);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.fou);
		click(root, R.id.ok);
		waitFor(apply::isFinishing);
		com.google.gson.JsonObject request = backend.held("leaseRequests").get(1).getAsJsonObject();
		assertEquals("1", request.get("SQLX").getAsString());
		assertEquals("2000", request.get("ZDZJ").getAsString());
		assertEquals("2", request.get("ZXZK").getAsString());
		// The three remaining popup choices come back as ZXZK 2, KFSD 1 and SFYSWT 2.
		assertTrue(request.get("KFSD").getAsString().equals("1") && request.get("SFYSWT").getAsString().equals("2"));
	}
}
