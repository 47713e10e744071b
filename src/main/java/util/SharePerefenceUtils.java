/*
 * Reads and writes string values in a private SharedPreferences file named by the caller.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SharePerefenceUtils {

	private SharePerefenceUtils() {

	}

	/**
	 * 读取保存的字符串，没有保存过的键返回 ""
	 */
	@SuppressWarnings("unchecked")
	public static <T> HashMap<String, T> getBySp(Context context, String file, T... keys) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		HashMap<String, T> map = new HashMap<String, T>();
		for (T key : keys) {
			// Each key is looked up by its toString(). The stored String is cast to T unchecked,
			// which matches only when T is String; a repeated key yields a single entry.
			map.put(key.toString(), (T) sp.getString(key.toString(), ""));
		}
		return map;
	}

	public static void saveBySp(Context context, String file, Map<String, String> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		// commit writes to disk before returning, on the calling thread.
		editor.commit();
	}
}
