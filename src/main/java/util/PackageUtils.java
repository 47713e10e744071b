/*
 * Reads the app's own versionName.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

	private PackageUtils() {

	}

	/**
	 * 当前安装的版本名（versionName）
	 */
	public static String getCurrVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" when the package lookup fails.
			return "";
		}
	}
}
