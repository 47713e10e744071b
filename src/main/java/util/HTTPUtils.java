/*
 * Sends GET and POST requests through a shared Volley queue and forwards each result to a
 * VolleyListener. httppost builds a signed form: it sorts the parameters by key and joins them as
 * key=value pairs with '&'. It then MD5-hashes that string into a "sign" entry and posts the whole
 * map to a fixed endpoint.
 */
package util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class HTTPUtils {

	private HTTPUtils() {

	}

	public static void getVolley(String url, final VolleyListener listener) {
		RequestQueue requestQueue = MyVolley.getRequestQueue();
		StringRequest request = new CNStringRequest(
				Request.Method.GET,
				url, 
				new Response.Listener<String>() {
					public void onResponse(String response) {
						listener.onResponse(response);
					}
				}, 
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						listener.onErrorResponse(error);
					}
				});
		// Sets a 50000 ms timeout, zero retries and a backoff multiplier of 1, so a slow or failed
		// request reports one error and is not resent.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,0, 1.0f));
		requestQueue.add(request);
	}

	public static void postVolley(String url,
			final Map<String, String> map, final VolleyListener listener) {
		RequestQueue requestQueue = MyVolley.getRequestQueue();
		Response.Listener<String> l = new Response.Listener<String>() {
			public void onResponse(String response) {
				listener.onResponse(response);
			}
		};
		Response.ErrorListener e = new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		};
		StringRequest request = new CNStringRequest(Request.Method.POST,
				url, l, e) {
			// Volley form-encodes this map as the request body; the caller's map object itself is
			// returned.
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000,0, 1.0f));
		requestQueue.add(request);
	}
	
	
	public static void httppost(Map map,final VolleyListener listener) {
		// sign = MD5 of the key-sorted "key=value" pairs joined with '&'
		StringBuffer buffer = new StringBuffer();
		List<java.util.Map.Entry<String, String>> infoIds = new ArrayList<java.util.Map.Entry<String, String>>(
				map.entrySet());
		// String.compareTo orders keys case-sensitively by UTF-16 value, so uppercase keys come
		// before lowercase ones; keys must be non-null.
		Collections.sort(infoIds,
				new Comparator<java.util.Map.Entry<String, String>>() {
					public int compare(java.util.Map.Entry<String, String> o1,
							java.util.Map.Entry<String, String> o2) {
						return o1.getKey().compareTo(o2.getKey());
					}
				});
		for (int i = 0; i < infoIds.size(); i++) {
			String s=infoIds.get(i).toString();
			buffer.append(s + "&");
		}
		String str = buffer.toString();
		// Drops the trailing '&'; for example, {b=2, a=1} becomes "a=1&b=2&" and then "a=1&b=2".
		// An empty map gives "", and substring(0, -1) then throws.
		String joined=str.substring(0, str.length()-1);
		Log.e("buffer",joined);
		byte[] bytes = joined.getBytes();
		String sign=MD5.getMessageDigest(bytes);
		Log.e("111111",sign);
		// The sign is added after hashing, so it is not part of its own input; this also changes
		// the caller's map.
		map.put("sign", sign);
		Log.e("mess",map.toString());
		HTTPUtils.postVolley(
				"http://api.example/home/android/index",
				map, listener);
	}
}
