/*
 * Lets the user pick start and end dates, posts the fee-history query and, on STATUS "1", opens
 * PaycostActivity with the returned DATA JSON. The picked dates are stored without dots in static
 * fields, which PaycostActivity reads when it re-queries. While a request is pending, the query
 * button is disabled and a loading popup is shown; both are undone in the response and error
 * callbacks.
 */
package tab1;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.privatix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;
import util.dialog.DateTimePickerDialog;
import util.dialog.DateTimePickerDialog.OnDateTimeSetListener;

public class PaydatachooseActivity extends BaseActivity implements OnClickListener {

	private TextView startdata;
	private TextView stopdata;
	/**
	 * false routes the picked date to the start field, true to the end field.
	 */
	private boolean type;
	private TextView chaxun;
	/**
	 * Static, so PaycostActivity can reuse the last queried range; written in datarequest.
	 */
	private  static String  startreplace;
	private static String stopreplace;
	private PopupWindow jiaz;//进度框

	
	public static String getStartreplace(){
		return startreplace;
	}
	public void setStartreplace(String m){
		this.startreplace = m;
	}
	public static String getStopreplace(){
		return stopreplace;
	}
	public void setStopreplace(String m){
		this.stopreplace = m;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paydatachoose);
		initTitleBar();	
		initView();
	}
	private void initView() {
		startdata = (TextView) findViewById(R.id.startdata);
		stopdata = (TextView) findViewById(R.id.stopdata);
		startdata.setOnClickListener(this);
		stopdata.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		chaxun =  (TextView) findViewById(R.id.chaxun);
		chaxun.setOnClickListener(new OnClickListener() {		
			
			@Override
			public void onClick(View v) {
				String sd = startdata.getText().toString();
				String ed = stopdata.getText().toString();
				// Both fields start empty and are filled only by the picker, so an empty field
				// means no date was chosen.
				if(sd.equals("")||ed.equals("")){
					ToastUtils.show(PaydatachooseActivity.this, "请输入时间");
				}else{
					datarequest();
				}	
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	switch(v.getId()){
	case R.id.back:
		finish();
		break;
	case R.id.startdata:
		type = false;
		showDialog();
		break;
	case R.id.stopdata:
		type = true;
		showDialog();
		break;
	}}
	
	/**
	 * The picker opens at the current time; its callback writes to whichever field type selects.
	 */
	public void showDialog(){
		DateTimePickerDialog dialog = new DateTimePickerDialog( 
                this, System.currentTimeMillis());  
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {  
            public void OnDateTimeSet(AlertDialog dialog, 
                    long date) { 
            	
                if(type){
                stopdata.setText(getStringDate(date));
                }else{
                	startdata.setText(getStringDate(date));
                }
            }  
        }); 
        dialog.show();  
	}
	/**
	 * Formats epoch milliseconds in the default time zone, e.g. a mid-March 2018 instant becomes
	 * "2018.03.15".
	 */
	public static String getStringDate(Long l) {  
        Date date=new Date(l);  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");  
        String dateString = formatter.format(date);  
        return dateString;  
    } 
	private void datarequest() {
		boolean netConnected = NetUtils.isNetConnected(this);
		if(netConnected){
			//防止重复点击
		chaxun.setClickable(false);
		// The loading popup is anchored to stopdata's window and centred on screen.
		jiaz = PopUtils.jiaz(PaydatachooseActivity.this,"查询中");
		jiaz.showAtLocation(stopdata, Gravity.CENTER, 0, 0);
		
		HashMap<String, String> ua = SharePerefenceUtils.getBySp(this,"userdata", "ZHSJH","FWBH" ,"XMBH");
		SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String longtime = strTime.format(new java.util.Date());
		 // The dots are stripped for the request, e.g. "2018.03.15" becomes "20180315".
		 startreplace = startdata.getText().toString().replace(".", "");
		 stopreplace = stopdata.getText().toString().replace(".", "");
		Log.i("...", "startreplace="+startreplace+"stopreplace="+stopreplace);
		Map<String, String> map = new HashMap<String, String>();
		map.put("XMBH",ua.get("XMBH"));
		map.put("ZHSJH",ua.get("ZHSJH"));
		map.put("JKLX","05");//查询接口
		map.put("KSSJ",startreplace);
		map.put("JSSJ",stopreplace);
		map.put("DQSJ",longtime);
		// The same timestamp is sent as DQSJ and hashed together with the inherited code.
		map.put("MD5",MD5.getMessageDigest((code+longtime).getBytes()));
			
		HTTPUtils.postVolley("http://www.property.example:8099/portal/app/app_pay_his", map, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				chaxun.setClickable(true);
				jiaz.dismiss();
				ToastUtils.showtoast(PaydatachooseActivity.this, "查询失败");
				
			}

			@Override
			public void onResponse(String response) {
				// A JSONException is routed to onErrorResponse(null), which re-enables the button,
				// dismisses the popup and shows the failure toast; an UnsupportedEncodingException
				// is only logged.
				chaxun.setClickable(true);
				try {					
					String jiemi = URLDecoder.decode(response, "utf-8");
					Log.e("1111111", jiemi);
					JSONArray jsonarray = new JSONArray(jiemi);
					JSONObject jsonObject = jsonarray.getJSONObject(0);
					String status = jsonObject.getString("STATUS");
					if (status.equals("1")) {
						String data = jsonObject.getString("DATA");	
						ToastUtils.showtoast(PaydatachooseActivity.this, "查询成功");
						Intent intent = new Intent(PaydatachooseActivity.this, PaycostActivity.class);
						Log.i("data..", data.toString());
						// The raw DATA JSON string is passed on; PaycostActivity parses it with
						// Gson.
						intent.putExtra("DATA", data);

						startActivity(intent);					
					}else{
						ToastUtils.showerror(PaydatachooseActivity.this, jsonObject.getString("ERROR"), status);
					}
					jiaz.dismiss();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					onErrorResponse(null);
				}
			}
		});
		}else{
			ToastUtils.show(this, "请连接网络");
		}
	}
	
	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("缴费查询");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.paydatachoose, menu);
		return true;
	}

}
