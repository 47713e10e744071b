/*
 * Turns a raw Volley string response into success or error callbacks. The body is URL-decoded and
 * parsed as a JSON array. The STATUS of the array's first object then chooses between
 * handleSuccess and handleError.
 */
package util;

import android.util.Log;

import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyVolleyHandler implements VolleyListener {

	@Override
	public void onResponse(String response) {
		JSONObject json;
		try {
			String decode=URLDecoder.decode(response, "utf-8");
			JSONArray jsonArray=new JSONArray(decode);
			json = jsonArray.getJSONObject(0);
			String status = json.getString("STATUS");
			if (status.equals("1")) {
				handleSuccess(json);
			} else {
				handleError(status, json.getString("ERROR"));
			}
		} catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}catch (JSONException e) {
			Log.i("jsonexception", e.toString());
			e.printStackTrace();
			onErrorResponse(new VolleyError(e));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	public abstract void handleSuccess(JSONObject json) throws JSONException;

	public void handleError(String status, String errorText) {
	}
	

}
