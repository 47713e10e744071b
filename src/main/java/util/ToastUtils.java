/*
 * Shows short toasts; showtoast is an alias for show.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

	private ToastUtils() {

	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showtoast(Context context, String text) {
		show(context, text);
	}

	/**
	 * 服务器返回的错误：有错误信息时显示它，否则显示状态码
	 */
	public static void showerror(Context context, String error, String status) {
		if (error == null || error.equals("")) {
			// For example, a null or empty error with status "0" shows "请求失败(0)".
			show(context, "请求失败(" + status + ")");
		} else {
			show(context, error);
		}
	}
}
