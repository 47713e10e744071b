/*
 * Shows a paged, pull-to-refresh list of entries of one type for the stored project, fetched by
 * HTTP POST. initView sets up the list and loads the first page; onRefresh reloads from the start
 * (pageType 1) and onLoadMore requests the window that begins at the current list size (pageType
 * 2). Each response is URL-decoded, parsed as a JSON array, and its DATA is turned into fuwudata
 * by Gson and merged into collectionlist, which backs the adapter. Tapping a row asks whether to
 * phone that entry and dims the window while the dialog is open.
 */
package tab1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.R;

import data.fuwudata;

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

import util.DialogUtils;
import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;
import util.listview.XListView;

public class CleaningActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private String xmbh;
	private String type;
	private MyAdapter adapter;
	private XListView mListView;
	/**
	 * Holds only the most recently parsed page; collectionlist is the accumulated list the adapter
	 * and click handler read.
	 */
	private ArrayList<fuwudata> collection = new ArrayList<fuwudata>();
	private ArrayList<fuwudata> collectionlist = new ArrayList<fuwudata>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cleaning);
		// Must run before initView, because initView's first request sends the xmbh and type that
		// initTitleBar sets.
		initTitleBar();
		initView();
	}
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.xListView1);
		mListView.setPullLoadEnable(true);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setDimAmount(0.6f);
				// List positions are offset by one from collectionlist, so the first entry is at
				// position 1.
				final fuwudata data=collectionlist.get(position-1);
				DialogUtils.showDialog(CleaningActivity.this,"是否拨打商家电话?", "", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(); 
						intent.setAction("android.intent.action.CALL"); //动作项，
						intent.setData(Uri.parse("tel:"+data.getSJDH())); // 数据项，表示当前的处理的数据为电话 
						startActivity(intent);	
						setDimAmount(1.0f);
					}
				}, new DialogUtils.quxiaoListener() {
					
					@Override
					public void quxiao() {
						setDimAmount(1.0f);
					}
				});
			}});
		huoqudata(1);
	}
	/**
	 * Sets the whole window's alpha: 0.6 while the call dialog is open, and back to 1.0 after
	 * either button is handled.
	 */
	private void setDimAmount(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		  lp.alpha = f;
		  getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
	}

	private void initTitleBar() {
		// xmbh comes from the "userdata" preferences; type and the title come from the starting
		// intent's extras.
		xmbh = (String)SharePerefenceUtils.getBySp(this, "userdata","XMBH").get("XMBH");
		type=getIntent().getStringExtra("SJLXBH");
		String SJLXMC=getIntent().getStringExtra("SJLXMC");
		TextView zhu_title = (TextView) findViewById(R.id.title);
		zhu_title.setText(SJLXMC);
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
	private void huoqudata(final int pageType) {
		boolean connected =NetUtils.isNetConnected(this);
		if(connected){
			Map<String, String> map=new HashMap<String, String>();

			SimpleDateFormat strTime=new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime=strTime.format(new Date());
			// The MD5 field is the digest of code followed by the same timestamp that is sent as
			// DQSJ.
			String md5=MD5.getMessageDigest((code+longtime).getBytes());
			int size = collectionlist.size();
			// Example: with 10 rows shown, loading more asks for QSTS 10 to JZTS 19; a refresh
			// always asks for 0 to 9.
			if (pageType == 1) {
				size = 0;
			}
			String QSTS=String.valueOf(size);
			String JZTS=String.valueOf(size+9);
			map.put("XMBH", xmbh);
			map.put("SJLXBH", type);
			map.put("QSTS", QSTS);
			map.put("JZTS", JZTS);
			map.put("ZHSJH", phone);
			map.put("DQSJ", longtime);
			map.put("MD5", md5);
			HTTPUtils.postVolley("http://api.community.example:8099/portal/app/app_shwf_list", map, new VolleyListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onLoad();
				}
				
				@Override
				public void onResponse(String response) {
			try {
				String decode= URLDecoder.decode(response, "utf-8");
				Log.e("1111111", decode);
				JSONArray array=new JSONArray(decode);
				JSONObject json=array.getJSONObject(0);
				String status=json.getString("STATUS");
				if(status.equals("1")){
					String data=json.getString("DATA");
					 Log.e("DATA", data);
					 Gson gson=new Gson();
					 collection = gson.fromJson(data, new TypeToken<List<fuwudata>>(){}.getType());
					 // A refresh discards the old rows, so the new page goes through the plain
					 // addAll branch below.
					 if(pageType == 1){
							collectionlist.clear();
						}
						// Example: if the last shown SJBH is at index 2 of the new page, position
						// becomes 3 and only indexes 3 onward are appended; if it is not found,
						// position stays 0 and the whole page is appended.
						if(collectionlist.size()!=0){
							// continue after the last item already shown, if it is in the new page
							fuwudata info = collectionlist.get(collectionlist.size()-1);
							String tjsj = info.getSJBH();
							int position = 0;
			        		for (int i = 0; i < collection.size(); i++) {
			        			String tjsj2 = collection.get(i).getSJBH();
								if(tjsj.equals(tjsj2)){
									position = i + 1;
									Log.e("111111", position+"00");
									break;
								}
							}
							for (int i = position; i < collection.size(); i++) {
								collectionlist.add(collection.get(i));
							}
						}else {
							collectionlist.addAll(collection);
						}
					 adapter.notifyDataSetChanged();
				}else{
					// Any STATUS other than "1" leaves the list unchanged and shows the server's
					// ERROR text.
					ToastUtils.showerror(CleaningActivity.this, json.getString("ERROR"), status);
				}
				// Ends the refresh and load-more indicators on both the success and error-status
				// paths.
				onLoad();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed response reuses the network-error handler so the indicators still
				// stop.
				onErrorResponse(null);
			}
				}
			});
		}else {
			// Without a connection no request is sent, but the indicators are still stopped so the
			// list does not stay spinning.
			ToastUtils.show(this,"请连接网络");
			onLoad();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cleaning, menu);
		return true;
	}
	
	/**
	 * Stops both indicators whichever one was started, and sets the refresh label to a fixed "just
	 * now" text.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		huoqudata(1);
	}
	@Override
	public void onLoadMore() {
		huoqudata(2);
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return collectionlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.cleaningitem, null);
				holder.diantitle=(TextView) convertView.findViewById(R.id.diantitle);
				holder.address=(TextView) convertView.findViewById(R.id.address);
				holder.fwdh=(TextView) convertView.findViewById(R.id.fwdh);
				holder.fwsj=(TextView) convertView.findViewById(R.id.fwsj);
				holder.dianimage=(ImageView) convertView.findViewById(R.id.dianimage);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			fuwudata data=collectionlist.get(position);
			// The image URL joins the project number and the entry's TP under the upload
			// directory.
			UILUtils.displayImage("http://api.community.example:8080/portal/uploadFiles/uploadImgs/"+xmbh+"/"+data.getTP(), holder.dianimage);
			holder.diantitle.setText(data.getSJMC());
			holder.address.setText(data.getSJJJ());
			holder.fwdh.setText(data.getSJDH());
			holder.fwsj.setText(data.getSJYYSJ());
			return convertView;
		}
	
	}
	public class ViewHolder{
		ImageView dianimage;
		TextView diantitle,address,fwdh,fwsj;
	}
}
