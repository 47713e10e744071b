/*
 * The callback pair passed to HTTPUtils.postVolley in MainActivity: one method for the response
 * body, one for failure.
 */
package util;

import com.android.volley.VolleyError;

public interface VolleyListener {

	void onResponse(String response);

	void onErrorResponse(VolleyError error);
}
