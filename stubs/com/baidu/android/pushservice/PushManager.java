/*
 * Stand-in for the Baidu push SDK's PushManager (the SDK is not served by any registry here).
 * No push server can be reached: it logs the calls and keeps whether push is working.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class PushManager {

	private static boolean working = true;

	public static void delTags(Context context, List<String> tags) {
		Log.i("PushManager", "delTags " + tags);
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static boolean isPushEnabled(Context context) {
		return working;
	}
}
