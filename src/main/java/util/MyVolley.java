/*
 * Holds one process-wide Volley RequestQueue. init builds it with a disk cache under
 * cacheDir/volley and starts its dispatcher threads. getRequestQueue throws until init has run.
 */
package util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public final class MyVolley {

	private static RequestQueue requestQueue;

	private MyVolley() {

	}

	/**
	 * 由 Application 调用一次：用 HttpURLConnection 发请求
	 */
	public static void init(Context context) {
		// Calling init again replaces the stored queue.
		requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		requestQueue.start();
	}

	public static RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			throw new IllegalStateException("MyVolley not initialized");
		}
		return requestQueue;
	}
}
