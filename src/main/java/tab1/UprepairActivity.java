/*
 * Shows a paged list of repair requests fetched from a server and opens a detail screen for a
 * tapped entry. initView reads the project number from shared preferences, wires the XListView to
 * MyAdapter and loads the first page. Pull-to-refresh and load-more both go through huoqudata,
 * which posts a signed request and merges the returned page into collectionlist. MyAdapter renders
 * straight from collectionlist, so any change to that list must be followed by
 * notifyDataSetChanged. Responses, JSON failures, network errors and offline calls end in onLoad,
 * which stops the list's refresh and load-more indicators.
 */
package tab1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.MainActivity;
import com.privatix.R;

import data.isrepair;
import data.uprepairddata;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import util.UILUtils;
import util.VolleyListener;
import util.emojiUtils;
import util.listview.XListView;

public class UprepairActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	private XListView mListView;
	/**
	 * Holds only the page parsed from the latest successful response; each response replaces it
	 * rather than adding to it.
	 */
	private ArrayList<uprepairddata> collection=new ArrayList<uprepairddata>();
    /**
     * Accumulated rows that MyAdapter draws and the click handler reads; its size also gives the
     * start index of the next load-more request.
     */
    private ArrayList<uprepairddata> collectionlist=new ArrayList<uprepairddata>();
    /**
     * Project number read once in initView; it becomes a folder segment of every thumbnail URL in
     * getView.
     */
    private String xmbh;
    private MyAdapter adapter;
	/**
	 * Intent extra: an empty value makes back simply finish, any other value sends the user to
	 * MainActivity instead.
	 */
	private String laiyuan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uprepair);
		initTitleBar();
		initView();
	}
	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("物业报修");
		TextView tv_gotorepairs = (TextView) findViewById(R.id.tv_goto);
		tv_gotorepairs.setVisibility(View.VISIBLE);
		tv_gotorepairs.setOnClickListener(this);
	}


	private void initView() {
		laiyuan = getIntent().getStringExtra("laiyuan");
		 HashMap<String, String> bySp1 = SharePerefenceUtils.getBySp(this, "userdata", "XMBH");
		 xmbh = bySp1.get("XMBH");
		 findViewById(R.id.back).setOnClickListener(this);
		 mListView = (XListView) findViewById(R.id.xListView1);
		 mListView.setPullLoadEnable(true);
		 adapter=new MyAdapter();
		 mListView.setAdapter(adapter);
		 mListView.setXListViewListener(this);
		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Indexes collectionlist at position minus one, so row position 1 maps to the
					// first entry.
					uprepairddata   data=collectionlist.get(position-1);
			    	View bxtype=view.findViewById(R.id.bxtype);
			    	//网络已连接时隐藏，未连接时显示
					boolean connected = util.NetUtils.isNetConnected(UprepairActivity.this);
					if (connected) {
						bxtype.setVisibility(View.GONE);
					} else {
						bxtype.setVisibility(View.VISIBLE);
					}
					final String gdh = data.getGDH();
					final String fyr = data.getFYR();
					String tp = data.getTP();
					String sjms = data.getSJMS();
					String tjsj = data.getTJSJ();
					// TJSJ must be at least eight characters or substring throws; its first four,
					// next two and next two characters are joined with dots, as in the adapter.
					String substring = tjsj.substring(0, 4);
					String substring2 = tjsj.substring(4, 6);
					String substring3 = tjsj.substring(6, 8);
					StringBuilder sb=new StringBuilder();
					sb.append(substring);
					sb.append(".");
					sb.append(substring2);
					sb.append(".");
					sb.append(substring3);
					String time = sb.toString();
					Intent intent=new Intent(UprepairActivity.this, XiangqingActivity.class);
					intent.putExtra("GDH", gdh);
					intent.putExtra("FYR", fyr);
					intent.putExtra("TP", tp);
					intent.putExtra("SJMS", sjms);
					intent.putExtra("TJSJ", time);
					// The XTP fields go out as TP1 to TP4 and the TP fields as TP5 to TP8, so the
					// detail screen receives both image sets under one numbering.
					intent.putExtra("TP1", data.getXTP1());
					intent.putExtra("TP2", data.getXTP2());
					intent.putExtra("TP3", data.getXTP3());
					intent.putExtra("TP4", data.getXTP4());
					intent.putExtra("TP5", data.getTP1());
					intent.putExtra("TP6", data.getTP2());
					intent.putExtra("TP7", data.getTP3());
					intent.putExtra("TP8", data.getTP4());
					intent.putExtra("type", "0");
					startActivity(intent);
				}
			});
		 // Load type 1 starts at index 0 and clears any existing rows before adding the response.
		 huoqudata(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			   if(laiyuan.equals("")){
				   this.finish();
			   }else{
					Intent intent=new Intent(UprepairActivity.this, MainActivity.class);
					// CLEAR_TOP brings an existing MainActivity in the task forward and removes
					// the activities above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					intent.putExtra("type", "");
					startActivity(intent);
				}
			
			break;

		case R.id.tv_goto:
			// Stores 1 in the static field isrepair.isbaoxiu, which outlives this activity, before
			// closing.
			isrepair.isbaoxiu=1;
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key follows the same rule as the title bar's back button and is
			// always consumed by returning true.
			if(laiyuan.equals("")){
				this.finish();
		   }else{
			   Intent intent=new Intent(this, MainActivity.class);
			   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			   intent.putExtra("type", "");
			   startActivity(intent);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.uprepair, menu);
		return true;
	}

	private void huoqudata(final int loadType) {
		
		boolean netConnected = NetUtils.isNetConnected(this);
		if (netConnected) {
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this, "userdata","ZHSJH","XMBH");
	        SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
	         String longtime =strTime.format(new java.util.Date());
	         // A page spans QSTS to QSTS+9; a refresh asks for 0 to 9, and a load-more with 10
	         // rows already shown asks for 10 to 19.
	         int qqts=collectionlist.size();
	         if(loadType==1){
	        	 qqts=0;
	         }
	         String QSTS=String.valueOf(qqts);
	         String JZTS=String.valueOf((qqts+9));
	         Map<String, String> params = new HashMap<String, String>();
			 params.put("XMBH",bySp.get("XMBH"));	
			 params.put("ZHSJH", bySp.get("ZHSJH"));
			 params.put("SJLX", "2");
			 params.put("QSTS", QSTS);
			 params.put("JZTS",JZTS);
		     params.put("DQSJ", longtime);
			 // The digest covers code followed by the same timestamp sent as DQZT, so the two must
			 // be built from one longtime value.
			 String md5= MD5.getMessageDigest((code+longtime).getBytes()); 	
			 params.put("MD5", md5);
			 HTTPUtils.postVolley("http://app.example:8099/portal/app/app_tsbxlist.do", params, new VolleyListener() {

				     @Override
					public void onErrorResponse(VolleyError error) {
						onLoad();
					}

					@Override
					public void onResponse(String response) {
						try {
							String s = URLDecoder.decode(response, "utf-8");
					         Log.e("1111111", s);
							JSONArray  jsonArray=new JSONArray(s);
							// Only the first object of the returned array is read; STATUS "1"
							// means success, anything else carries an ERROR text to show.
							JSONObject Jsonobject=jsonArray.getJSONObject(0);
							 String STATUS=Jsonobject.getString("STATUS");
							if(STATUS.equals("1")){
								String jsonbackstr=Jsonobject.getString("DATA");
								 Log.e("DATA", jsonbackstr); 
								 Gson gson = new Gson(); 
								 collection=gson.fromJson(jsonbackstr, new TypeToken<List<uprepairddata>>() {}.getType());
								 // A refresh empties the list first so the fresh page is not
								 // appended to the old rows.
								 if(loadType==1){
									 collectionlist.clear(); 
								 }
								 
								 int kaishi=0;
								if(  collectionlist.size()==0){
									collectionlist.addAll(collection);
								}else{
									
									// Skips rows already shown: it finds the first new row whose
									// TJSJ equals the last shown row's TJSJ and appends only what
									// follows it. If the match is at index 3, rows 4 onward are
									// added; with no match kaishi stays 0 and the whole page is
									// appended.
									uprepairddata datay = collectionlist.get(collectionlist.size()-1);
									String tjsjy = datay.getTJSJ();
									for (int i = 0; i < collection.size(); i++) {
										uprepairddata data= collection.get(i);
										String tjsj = data.getTJSJ();
										if(tjsjy.equals(tjsj)){
											kaishi=i + 1;
											Log.e("111111", kaishi+"00");
											break;
										}
										
									}
									for (int i = kaishi; i < collection.size(); i++) {
										collectionlist.add(collection.get(i));
									}
									 
								}
							
								 adapter.notifyDataSetChanged();
							}else{
								String err=Jsonobject.getString("ERROR");
								util.ToastUtils.showerror(UprepairActivity.this, err, STATUS);
								
							}
							onLoad();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed body is treated like a network error so the list
							// indicators still stop.
							onErrorResponse(null);
						}
						
						
					}
			    });
		}else{
			// Offline, no request is made; onLoad is still called so a pull gesture does not stay
			// spinning.
			util.ToastUtils.show(this, "请连接网络");
			onLoad();
		}

	}
	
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
		

		// Load type 2 keeps existing rows and starts the request at the current row count.
		huoqudata(2);

		
	}
	/**
	 * Caches the row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	public class ViewHolder {
		TextView data;
		TextView title;
		LinearLayout bxtukj;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView bxtype;
	}
	class MyAdapter extends BaseAdapter {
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
		public int getViewTypeCount() {
			return 4;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder=null;
			// Recycled rows reuse their holder, so every field below must be set on each call or
			// stale content from an earlier position would show.
			if(convertView==null){
				holder=new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.uprepairitem, null);
				holder.data=(TextView) convertView.findViewById(R.id.uprepairdata);
				holder.title=(TextView) convertView.findViewById(R.id.uprepairtitle);
				holder.bxtukj=(LinearLayout) convertView.findViewById(R.id.bxtukj);
				holder.image1=(ImageView) convertView.findViewById(R.id.uprepairimage1);
				holder.image2=(ImageView) convertView.findViewById(R.id.uprepairimage2);
				holder.image3=(ImageView) convertView.findViewById(R.id.uprepairimage3);
				holder.bxtype=(TextView) convertView.findViewById(R.id.bxtype);
	
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			

			 uprepairddata data=collectionlist.get(position);
			 String tjsj = data.getTJSJ();
			 String substring = tjsj.substring(0, 4);
			 String substring2 = tjsj.substring(4, 6);
			 String substring3 = tjsj.substring(6, 8);
			 StringBuilder sb=new StringBuilder();
			sb.append(substring);
			sb.append(".");
			sb.append(substring2);
			sb.append(".");
			sb.append(substring3);
			String time = sb.toString();
			holder.data.setText(time);
			 String sjms = data.getSJMS();
			 String UnfilterEmoji = emojiUtils.UnfilterEmoji(sjms);
			holder.title.setText(UnfilterEmoji);
			 String xtp1=data.getXTP1();
			 // An empty first thumbnail hides the whole image strip; otherwise each of the three
			 // slots is loaded or blanked on its own.
			 if(xtp1.equals("")){
				//若小图片为空，隐藏
				 holder.bxtukj.setVisibility(View.GONE);
				 Log.e("sssssssssss", "kong");
			 }else{
				 Log.e("sssssssssss", xtp1+"");
				 holder.bxtukj.setVisibility(View.VISIBLE);
				 String s=data.getXTP1();
					 if(!s.equals("")){
						 UILUtils.displayImagebx("http://app.example:8080/portal/uploadFiles/uploadImgs/"+xmbh+"/"+s, holder.image1);
						 holder.image1.setVisibility(View.VISIBLE);
					 }else{
						 // INVISIBLE rather than GONE keeps the empty slot's space, so the
						 // remaining thumbnails stay in their positions.
						 holder.image1.setVisibility(View.INVISIBLE);
					 }
					 String s2=data.getXTP2();
					 if(!s2.equals("")){
						 UILUtils.displayImagebx("http://app.example:8080/portal/uploadFiles/uploadImgs/"+xmbh+"/"+s2, holder.image2);
						 holder.image2.setVisibility(View.VISIBLE);
					 }else{
						 holder.image2.setVisibility(View.INVISIBLE);
					 }
					 String s3=data.getXTP3();
					 if(!s3.equals("")){
						 UILUtils.displayImagebx("http://app.example:8080/portal/uploadFiles/uploadImgs/"+xmbh+"/"+s3, holder.image3);
						 holder.image3.setVisibility(View.VISIBLE);
					 }else{
						 holder.image3.setVisibility(View.INVISIBLE);
					 }
			 }
					// The bxtype label is shown only when DQZT is exactly "1"; set in both
					// branches so a recycled row does not keep the previous state.
					String dqzt=data.getDQZT();
					if(dqzt.equals("1")){
						holder.bxtype.setVisibility(View.VISIBLE);
					}else{
						holder.bxtype.setVisibility(View.GONE);
					}
					return convertView;	
			
		}
		
		
	}

}
