/*
 * Reports network state from the ConnectivityManager's active network: whether one exists and is
 * available, and whether it is Wi-Fi.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtils {

	private NetUtils() {

	}

	public static boolean isWIFI(Context context) {
		if(isNetConnected(context)){
			 ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			            
			 // This is expected to be non-null because isNetConnected has just seen an available
			 // active network; otherwise isWIFI returns false.
			 NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			            
			 int intType=networkInfo.getType(); 
			            
			 if(intType==ConnectivityManager.TYPE_WIFI)
					            return true;
					              return false;
			        }
			        return false;
	}

	public static boolean isNetConnected(Context context) {
		ConnectivityManager ConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ConnMgr.getActiveNetworkInfo();
		return info == null ? false : info.isAvailable();
	}

}
