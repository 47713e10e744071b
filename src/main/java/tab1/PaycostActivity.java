/*
 * Lists the fee records handed over as a JSON string in the "DATA" extra, parsing them with Gson
 * into chaxundata objects shown by MyAdapter. onCreate has to read the extra before initTitleBar
 * parses it, and initView builds the adapter and finds yjprice before onResume uses them. Each
 * onResume sorts the records newest month first, then recomputes three things: the paid total, the
 * static unpaid list other screens read, and the month range label. When WXpayresult.wxpay_result
 * is 0, it re-sends the query using the dates PaydatachooseActivity stored statically, and
 * datarequest swaps in the new list.
 */
package tab1;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.R;

import data.WXpayresult;
import data.chaxundata;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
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

/**
 * 缴费查询界面
 */
public class PaycostActivity extends BaseActivity implements OnClickListener {

	/**
	 * Records being shown; replaced by the Gson parse in initTitleBar and by a successful
	 * datarequest response.
	 */
	private ArrayList<chaxundata> collection = new ArrayList<chaxundata>();

	/**
	 * Static, so it is shared by every instance and readable through getWeijiao_collection;
	 * cleared and rebuilt on each onResume.
	 */
	private static ArrayList<chaxundata> weijiao_collection = new ArrayList<chaxundata>();//未缴费合集

	HashMap<Long, chaxundata> hash = new HashMap<Long, chaxundata>();

	private MyAdapter adapter;

	/**
	 * Maps a row position to that row's month as "yyyy.MM"; getView reads the previous position to
	 * decide whether to show a month header.
	 */
	private HashMap<Integer, String> wuyselect = new HashMap<Integer, String>();
	private String data_2;
	private String kstime = "";
	private TextView yjprice;

	/**
	 * Sum of SYJE over paid records, reset to 0 on every onResume.
	 */
	float zongjia=0;
	public static ArrayList<chaxundata> getWeijiao_collection(){
		return weijiao_collection;
	}
	public void setWeijiao_collection(ArrayList<chaxundata> weijiao){
		this.weijiao_collection = weijiao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paycost);
		data_2 = getIntent().getStringExtra("DATA");
		initTitleBar();
		initView();
	}


	@Override
	public void onResume() {
		//等到客户微信支付操作并且ok后会刷新界面
		if(WXpayresult.wxpay_result==0){
			// Setting the flag back to 1 means the refresh query is sent once per payment result,
			// not on every resume.
			WXpayresult.wxpay_result =1;
			datarequest();
		}
		// Sorting ascending by JFNY and then reversing puts the latest month first, e.g.
		// "201801","201803","201802" becomes "201803","201802","201801".
		list_chongpai();
		Collections.reverse(collection);
		weijiao_collection.clear();
		zongjia = 0;
		for(int i=0;i<collection.size();i++){
			//未缴数据
			if(collection.get(i).getSFZT().equals("1")){	
				weijiao_collection.add(collection.get(i));			

			}
			Log.i("未交", weijiao_collection.toString());
			//已缴总共的费用		
			if(collection.get(i).getSFZT().equals("2")){		
				String total=collection.get(i).getSYJE();			
				float f=Float.parseFloat(total);
				zongjia =zongjia+f;
			}			
			Log.i("全部", collection.toString());
		}
		// Unpaid records whose YHSQ is "3" are dropped; k-- is needed because remove shifts the
		// next element into index k, which would otherwise be skipped.
		for(int k = 0;k<weijiao_collection.size();k++){
			if(weijiao_collection.get(k).getYHSQ()!=null&&weijiao_collection.get(k).getYHSQ().equals("3")){
				weijiao_collection.remove(k);	
				k--;
			}
		}
		yjprice.setText(zongjia+"");
		TextView zongtime = (TextView) findViewById(R.id.zongtime);		
		// Index 0 is the latest month and the last index the earliest, so the label reads
		// earliest-latest, e.g. "2018.01-2018.03"; a non-empty JFNY needs at least six characters.
		if(!collection.isEmpty()){
		chaxundata datafast = collection.get(0);
		String jfny = datafast.getJFNY();
		String time1 = null;
		if(!jfny.equals("")){	
			time1 = jfny.substring(0, 4)+"."+jfny.substring(4, 6);
		}
		chaxundata datahou = collection.get(collection.size()-1);
		String jfny1 = datahou.getJFNY();
		String time2 = null;
		if(!jfny1.equals("")){	
			time2 = jfny1.substring(0, 4)+"."+jfny1.substring(4, 6);
		}		
		zongtime.setText(time2+"-"+time1);
		}
		super.onResume();
	}


	private void initTitleBar() {
		TextView zhu_title = (TextView) findViewById(R.id.title);	
		TextView fabu = (TextView) findViewById(R.id.fabu);
		fabu.setText("去缴费");
		Gson gson = new Gson();// 在这里转换成list集合的缴费实体
		// The parsed list replaces collection; the type token is what makes Gson build chaxundata
		// elements rather than generic maps.
		collection = gson.fromJson(data_2,
				new TypeToken<List<chaxundata>>() {
		}.getType());

		fabu.setVisibility(View.VISIBLE);
		fabu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.show(PaycostActivity.this, "若需开通该功能,请联系我们");
			}
		});
		zhu_title.setText("缴费查询");
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);

		ListView mListView = (ListView) findViewById(R.id.listView1);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);

		// Seeding every position with "" gives getView a string to compare for each row present at
		// creation.
		for (int i = 0; i < collection.size(); i++) {
			wuyselect.put(i, "");

		}
		//已缴费用
		yjprice =  (TextView) findViewById(R.id.yjprice);
	}


	/**
	 * Compares JFNY strings lexicographically, which orders fixed-width yyyyMM values by date; a
	 * null JFNY would throw NullPointerException.
	 */
	private void list_chongpai() {
		//集合按时间重新排
		Collections.sort(collection, new Comparator<chaxundata>() {


			@Override
			public int compare(chaxundata lhs, chaxundata rhs) {

				String jfny = lhs.getJFNY();
				String jfny2 = rhs.getJFNY();

				return jfny.compareTo(jfny2);
			}
		});		

	}

	/**
	 * Rows read collection directly by position, so getItem and getItemId carry no data.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return collection.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// A view is inflated only when none is recycled; the ViewHolder stored as its tag
			// avoids repeating findViewById.
			if (view == null) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.paylistitem, null);
				holder.ll_checkpay = (LinearLayout) view
						.findViewById(R.id.ll_checkpay);
				holder.ll_checkpay.setVisibility(View.VISIBLE);
				holder.ll_gotopay = (LinearLayout) view
						.findViewById(R.id.ll_gotopay);
				holder.ll_gotopay.setVisibility(View.GONE);
				holder.data = (TextView) view.findViewById(R.id.data);
				holder.wuylx = (TextView) view.findViewById(R.id.wuylx);
				holder.wuyprice = (TextView) view.findViewById(R.id.wuyprice);
				holder.wuytype = (TextView) view.findViewById(R.id.wuytype);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}	
			chaxundata data = collection.get(position);
			String jfny = data.getJFNY();
			String time = null;
			String sfzt = data.getSFZT();
			String yfsq = data.getYHSQ();
			Log.i("yfsq",yfsq+".....");
			// Turns yyyyMM into "yyyy.MM" and records it, so the next row can compare against it.
			if(!jfny.equals("")){
				time = jfny.substring(0, 4)+"."+jfny.substring(4, 6);
				wuyselect.put(position, time);
			}


			// A month header appears only when the month differs from the row above, e.g. months
			// "2018.03","2018.03","2018.02" show headers on rows 0 and 2.
			if(collection.size()>1){
				if(position>0){
			
					//在不是第零位的情况下对选择过的和接口返回的字符串相比
				String string = wuyselect.get(position-1);			
					if(time!=null){//说明接口返回了数据					

						if(!string.equals(time)){//说明时间和上条记录不一样
							holder.data.setVisibility(View.VISIBLE);

						}else{
							holder.data.setVisibility(View.GONE);
						}
				
				}
				}
			}
			if(position==0){//第一位肯定显示
				holder.data.setVisibility(View.VISIBLE);	
			}
			holder.data.setText(time);		


			holder.wuylx.setText(data.getFWBH()+data.getSFXMMC());
			holder.wuyprice.setText(data.getSYJE()+"元");
			// SFZT "1" is labelled unpaid and "2" paid; a YHSQ of "3" then overrides either label.
			if(sfzt.equals("1")){//未交
				holder.wuytype.setText("未交");
			}else if(sfzt.equals("2")){//已交
				holder.wuytype.setText("已交");
			}
			if(yfsq!=null&&yfsq.equals("3")){
				holder.wuytype.setText("优惠申请中");
			}

			return view;
		}

	}

	public class ViewHolder {
		TextView data;
		TextView wuylx;
		TextView wuyprice;
		TextView wuytype;
		LinearLayout ll_checkpay;
		LinearLayout ll_gotopay;
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Re-sends the history query with the start and end dates PaydatachooseActivity last stored.
	 * DQSJ is the current timestamp, and MD5 hashes the inherited code followed by that same
	 * timestamp. On STATUS "1" it replaces collection, sorts it ascending and refreshes the list.
	 * Network errors are ignored.
	 */
	private void datarequest() {
		boolean netConnected = NetUtils.isNetConnected(this);
		if (netConnected) {
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,
					"userdata", 
					"ZHSJH", 
					"FWBH", 
					"XMBH");
			SimpleDateFormat strTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String longtime = strTime.format(new java.util.Date());

		String startreplace = PaydatachooseActivity.getStartreplace();
		String stopreplace = PaydatachooseActivity.getStopreplace();

			Map<String, String> map = new HashMap<String, String>();
			map.put("XMBH", bySp.get("XMBH"));
			map.put("ZHSJH", bySp.get("ZHSJH"));
			map.put("JKLX", "05");// 查询接口
			map.put("KSSJ", startreplace);
			map.put("JSSJ", stopreplace);
			map.put("DQSJ", longtime);
			map.put("MD5", MD5.getMessageDigest((code+longtime).getBytes()));
			
			HTTPUtils.postVolley("http://www.property.example:8099/portal/app/app_pay_his", map, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}

				@Override
				public void onResponse(String response) {
					try {					
						// The body is a URL-encoded JSON array whose first object carries STATUS
						// plus either DATA or ERROR.
						String jiemi = URLDecoder.decode(response, "utf-8");
						Log.e("1111111", jiemi);
						JSONArray jsonarray = new JSONArray(jiemi);
						JSONObject jsonObject = jsonarray.getJSONObject(0);
						String status = jsonObject.getString("STATUS");
						if(status.equals("1")){
							String data = jsonObject.getString("DATA");

							Gson gson = new Gson();// 在这里转换成list集合的缴费实体
							collection = gson.fromJson(data,
									new TypeToken<List<chaxundata>>() {
							}.getType());							
							list_chongpai();
							adapter.notifyDataSetChanged();	
						}else{
							ToastUtils.showerror(PaycostActivity.this, jsonObject.getString("ERROR"), status);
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
}
