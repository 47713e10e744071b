/*
 * Shows the detail of one property notice. It reads the notice number GGBH from the intent and
 * posts it with the stored user fields and a timestamp-based MD5. On STATUS "1" it fills the
 * title, date, publisher and HTML body, and only then reveals the scroll view. Network errors are
 * ignored, so the content stays hidden.
 */
package tab1;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.privatix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;

/***
 * 物业消息详情页
 */
public class PropertymessageActivity extends BaseActivity implements
OnClickListener {

	private TextView fbnr;
	private TextView fbr;
	private TextView fbtime;
	private TextView fbtitle;
	private String ggbh;
	private ScrollView scrollView1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_propertymessage);
		initTitleBar();
		initView();
	}

	private void initView() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// GGBH must be read before huoqudata, which sends it as the notice key.
		ggbh = getIntent().getStringExtra(
				"GGBH");

		findViewById(R.id.back).setOnClickListener(this);

		fbtitle = (TextView) findViewById(R.id.fbtitle);
		fbtime = (TextView) findViewById(R.id.fbtime);
		fbr = (TextView) findViewById(R.id.fbr);
		fbnr = (TextView) findViewById(R.id.fbneirong);

		// The request starts after all views are bound, because the response writes straight into
		// them.
		huoqudata();
		
		
	}





	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("物业公告");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	private void huoqudata() {
		boolean netConnected = NetUtils.isNetConnected(this);		
		if(netConnected){
			HashMap<String, String> mUserArchives = SharePerefenceUtils.getBySp(
					PropertymessageActivity.this, "userdata", "ZHSJH",
					"XMBH");
			SimpleDateFormat strTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String longtime = strTime.format(new java.util.Date());
			Map<String, String> map = new HashMap<String, String>();			
			map.put("XMBH", mUserArchives.get("XMBH"));
			map.put("ZHSJH", mUserArchives.get("ZHSJH"));
			map.put("GGBH",ggbh);
			map.put("DQSJ",longtime);
			// MD5 hashes the inherited code followed by the same timestamp sent as DQSJ.
			map.put("MD5", MD5.getMessageDigest((code+longtime).getBytes()));
			HTTPUtils.postVolley("http://www.property.example:8099/portal/app/app_tzggmx.do",
					map, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}

				@Override
				public void onResponse(String response) {
					try {
						String jiemi = URLDecoder.decode(response, "utf-8");
						Log.e("1111111",jiemi);
						JSONArray jsonarray = new JSONArray(jiemi); 
						JSONObject jsonObject = jsonarray.getJSONObject(0);
						String status = jsonObject.getString("STATUS");
						if(status.equals("1")){
							String FBBT = jsonObject.getString("FBBT");
							String FBR = jsonObject.getString("FBR");
							String FBNR = jsonObject.getString("FBNR");
							String FBSJ = jsonObject.getString("FBSJ");				
							// FBSJ's first eight characters are read as yyyyMMdd, e.g. "20180315"
							// becomes "2018.03.15"; a shorter value throws
							// StringIndexOutOfBoundsException.
							String sb = FBSJ.substring(0, 4) + "." + FBSJ.substring(4, 6) + "."
									+ FBSJ.substring(6, 8);						
							fbtitle.setText(FBBT);
							fbtime.setText(sb);
							fbr.setText(FBR);
							// FBNR is rendered as HTML markup, not as plain text.
							fbnr.setText(Html.fromHtml(FBNR));
							// The content is revealed only after every field has been filled from
							// a successful response.
							scrollView1.setVisibility(View.VISIBLE);
						}else{
							ToastUtils.showerror(PropertymessageActivity.this, jsonObject.getString("ERROR"), status);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			ToastUtils.show(this, "请连接网络");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.propertymessage, menu);
		return true;
	}

}
