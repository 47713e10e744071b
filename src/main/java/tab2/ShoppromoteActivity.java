/*
 * Shows a paged, pull-to-refresh list of shop promotions for the project number stored in
 * preferences. huoqudata requests a window of rows by start and end index, parses the DATA array
 * with Gson into collection, and merges it into collectionlist, which the adapter renders. Refresh
 * asks for page 1 and replaces the list; load-more asks from the current size and appends only
 * rows after the last known CXBH. After each successful load the first row's FBSJ is saved to
 * preferences, and tapping a row opens ShopxqActivity with that row's CXBH.
 */
package tab2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.R;

import data.shaoppromotedata;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import util.UILUtils;
import util.VolleyListener;
import util.listview.XListView;

public class ShoppromoteActivity extends BaseActivity  implements View.OnClickListener, XListView.IXListViewListener{

	//以集合的形式接收促销数据
	private ArrayList<shaoppromotedata> collection = new ArrayList<shaoppromotedata>();
	/**
	 * Accumulated rows that the adapter and the click handler read; collection holds only the
	 * latest response.
	 */
	private ArrayList<shaoppromotedata> collectionlist = new ArrayList<shaoppromotedata>();
	private MyAdapter adapter;
	private XListView mListView;
	/**
	 * Read once in initView and reused as a request field, as a folder in each image path and as
	 * the name of the preferences file written after loading.
	 */
	private String xmbh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shoppromote);
		initTitleBar();
		initView();
	}
	
	// 初始化页面
	private void initView() {
		xmbh = SharePerefenceUtils.getBySp(this, "userdata", "XMBH").get("XMBH");
		findViewById(R.id.back).setOnClickListener(this);
		
		mListView = (XListView) findViewById(R.id.xListView1);
		//开启上拉加载
		mListView.setPullLoadEnable(true);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is one more than the row's index in collectionlist, so
				// position 1 opens element 0.
				shaoppromotedata appdata = collectionlist.get(arg2-1);
				Intent intent = new Intent(ShoppromoteActivity.this, ShopxqActivity.class);
				intent.putExtra("CXBH", appdata.getCXBH());
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		// The first load is page 1, which starts from an empty list.
		huoqudata(1);
	}

	// 初始化顶部栏
	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("商家促销");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shoppromote, menu);
		return true;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	//访问网络
private void huoqudata( final int page) {
	boolean connected = NetUtils.isNetConnected(this);
	
	if(connected){

		SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String longtime = strTime.format(new Date());
		Map<String, String> map = new HashMap<String, String>();
		// For page 1 the window starts at 0, so it asks for rows 0 through 9; any other page
		// starts at the current count, so with 10 rows loaded it asks for 10 through 19.
		int size = collectionlist.size();
		if(page==1){
			size=0;
		}
		String QSTS = String.valueOf(size);
		String JZTS = String.valueOf(size+9);
		
		map.put("XMBH", xmbh);
		map.put("QSTS", QSTS);
		map.put("JZTS", JZTS);
		map.put("ZHSJH", phone);
		map.put("DQSJ",longtime);
		map.put("MD5",MD5.getMessageDigest((code+longtime).getBytes()));
		HTTPUtils.postVolley("http://www.community.example:8099/service/app/app_sjcx_list", map, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				onLoad();
			}

			@Override
			public void onResponse(String response) {
				
				try {
					String decode = URLDecoder.decode(response,"utf-8");
					Log.e("1111111", decode);
					JSONArray jsonArray = new JSONArray(decode);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String status = jsonObject.getString("STATUS");
					if(status.equals("1")){
					String data = jsonObject.getString("DATA");
					Log.e("DATA", data);
					Gson gson = new Gson();  
					// Each response replaces collection outright; only collectionlist keeps
					// earlier rows.
					collection =   
				            gson.fromJson(data, new TypeToken<List<shaoppromotedata>>() {}  
				                    .getType());
					if (page == 1) {
					collectionlist.clear();
					} 
					//计算出新数据的开始地址
					int kai = 0;
					// When rows already exist, the new batch is searched for the CXBH of the last
					// kept row, and only the rows after it are appended; if that CXBH is absent,
					// kai stays 0 and the whole batch is appended.
					if(collectionlist.size()!=0){
						  String tjsj = collectionlist.get(collectionlist.size()-1).getCXBH();
						  for (int i = 0; i < collection.size(); i++) {
							  String tjsj2 = collection.get(i).getCXBH();
						if(tjsj.equals(tjsj2)){
							// 已有的最后一条之后才是新数据
							kai = i + 1;
							Log.e("111111", kai+"00");
							break;
						}
					} 
						  for (int i = kai; i < collection.size(); i++) {
							  collectionlist.add(collection.get(i));
					}
				    }else{
					collectionlist.addAll(collection);
				    }
				    //用户刚进入需要知道新数据的时间用来请求是否有新数据
				   if (!collectionlist.isEmpty()) {
				   // Saves the first row's FBSJ under key cxfbsj in a preferences file named by
				   // xmbh.
				   String fbsj = collectionlist.get(0).getFBSJ();
				   Map<String, String> userdata = new HashMap<String, String>();
				   userdata.put("cxfbsj", fbsj);
				    SharePerefenceUtils.saveBySp(ShoppromoteActivity.this,xmbh,userdata);
				   }
				    adapter.notifyDataSetChanged();
					}else{
						ToastUtils.showerror(
								ShoppromoteActivity.this, 
								jsonObject.getString("ERROR"), 
								status);
						
					}
					// Stops the refresh and load-more indicators after both success and a server
					// error status; the network-error path and the offline path call it too.
					onLoad();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}else{
		ToastUtils.show(this, "请连接网络");
		onLoad();
	}
	
}
//设置动态ListView
class MyAdapter extends BaseAdapter{

	//返回列表条数
	@Override
	public int getCount() {
		// The count comes from collectionlist, so notifyDataSetChanged after a merge is what makes
		// new rows appear.
		return collectionlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the child views only for a new row view; recycled views reuse the
		// holder stored in their tag.
		if (convertView==null) {
			holder = new ViewHolder();
			//用来导入布局
			convertView=getLayoutInflater().inflate(R.layout.shopitem,null);
			holder.shoptitle = (TextView) convertView.findViewById(R.id.shoptitle);
			holder.shopcontent = (TextView) convertView.findViewById(R.id.shopcontent);
			holder.shoppinglun = (TextView) convertView.findViewById(R.id.shoppinglun);
			holder.shopdata = (TextView) convertView.findViewById(R.id.shopdata);
			holder.shopimage = (ImageView) convertView.findViewById(R.id.shopimage);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		shaoppromotedata appdata = collectionlist.get(position);
		// The image path joins the project number with the row's TP file name.
		UILUtils.displayImage("http://www.community.example:8080/service/uploadFiles/uploadImgs/"+xmbh+"/" 
				+ appdata.getTP(), holder.shopimage);// 网络加载图片
		holder.shoptitle.setText(appdata.getCXBT());
		// CXNR is rendered as HTML rather than plain text.
		holder.shopcontent.setText(Html.fromHtml(appdata.getCXNR()));
		String cxkssj = appdata.getFBSJ();
		// The first eight characters of FBSJ, in yyyyMMdd form, are shown as yyyy.MM.dd, so FBSJ
		// must be at least eight characters long or substring throws.
		String timestart = cxkssj.substring(0, 4)+"."+cxkssj.substring(4, 6)+"."+cxkssj.substring(6,8);
		holder.shopdata.setText(timestart);
		return convertView;
	}
	
}
	public class ViewHolder {//定义ListView控件container以及其里面的控件的总称
		TextView shoptitle,shopcontent,shoppinglun,shopdata;
		ImageView shopimage;
		
	}
	/**
	 * 刷新加载完成后将顶部的刷新条和底部的加载条隐藏
	 */
	private void onLoad() {
		// Both indicators are stopped because this one method ends both refresh and load-more
		// requests.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	//下拉刷新
	@Override
	public void onRefresh() {
		// Page 1 clears collectionlist once the reply arrives.
		huoqudata(1);
	}
	// 上拉加载
	@Override
	public void onLoadMore() {
		// Any page value other than 1 appends, starting from the current list size.
		huoqudata(2);
	}
	

}
