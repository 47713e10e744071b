/*
 * Stand-in for Alipay's PayTask (not served by any registry here). No payment can be made here:
 * every order answers unpaid, as the user cancelling does (resultStatus 6001), unless a test sets
 * another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static String answer = "resultStatus={6001};memo={用户取消};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return answer;
	}
}
