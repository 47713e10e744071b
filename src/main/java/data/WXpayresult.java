/*
 * Holds one mutable static int, starting at 1, that is shared across the app.
 */
package data;

public class WXpayresult {
	/**
	 * 微信支付返回的结果
	 */
	public static int wxpay_result=1;

}
