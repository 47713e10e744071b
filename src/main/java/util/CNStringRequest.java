/*
 * A Volley string request that decodes the response body as UTF-8 whatever charset the headers
 * name. It keeps Volley's cache metadata, so caching behaves as for a plain StringRequest.
 */
package util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 按 UTF-8 读取返回内容的 StringRequest
 */
public class CNStringRequest extends StringRequest {

	public CNStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String parsed = new String(response.data, "utf-8");
			// parseCacheHeaders carries the response's caching headers into the result.
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset the platform must support, so this fallback to header-based
			// decoding is not expected to run.
			return super.parseNetworkResponse(response);
		}
	}
}
