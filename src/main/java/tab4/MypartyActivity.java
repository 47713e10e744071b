/*
 * Shows the signed-in user's activities as a paged pull-to-refresh list and opens an activity's
 * detail screen when a row is tapped. The project number and phone number are read from the
 * "userdata" preferences. huoqudata(1) is called on create and on refresh and restarts the list;
 * huoqudata(2) is called on load-more and appends to it. Each response page lands in collection,
 * is merged into collectionlist, and MyAdapter renders collectionlist. onLoad is called after
 * every fetch outcome that reaches it, which ends the list's refresh and load-more indicators.
 */
package tab4;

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

import data.partydata;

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

import tab2.PartyxiangqingActivity;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;
import util.emojiUtils;
import util.listview.XListView;

public class MypartyActivity extends BaseActivity implements View.OnClickListener ,XListView.IXListViewListener{
	private XListView mListView;
	/**
	 * Holds only the most recently parsed page, and each response replaces it; collectionlist is
	 * the accumulated list behind the adapter and the click handler.
	 */
	private ArrayList<partydata> collection=new ArrayList<partydata>();
	private ArrayList<partydata> collectionlist=new ArrayList<partydata>();
     private MyAdapter adapter;
     /**
      * Project number from preferences, cached once so every row can build its image URL.
      */
     private String xmbh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myparty);
		initTitleBar();
		initView();
	}
	private void initView() {
		
		findViewById(R.id.back).setOnClickListener(this);
		//获取项目编号
		  HashMap<String, String> userdata=SharePerefenceUtils.getBySp(this, "userdata", "XMBH","ZHSJH");
		  xmbh=userdata.get("XMBH");
		
		 mListView=(XListView) this.findViewById(R.id.xListView1);
		 mListView.setPullLoadEnable(true);
		 adapter=new MyAdapter();
		 mListView.setAdapter(adapter);
		 mListView.setXListViewListener(this);
		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// The list position is one past the index into collectionlist, so tapping position
				// 1 opens element 0.
				partydata collectiondata=collectionlist.get(arg2-1);
				Intent i=new Intent(MypartyActivity.this,PartyxiangqingActivity.class);
				i.putExtra("HDBH", collectiondata.getHDBH());
				startActivity(i);
				
			}
		});
		// Fetches the first page as soon as the list is wired up.
		huoqudata(1);
	}
	private void initTitleBar() {
		TextView title=(TextView) this.findViewById(R.id.title);
		title.setText("我的活动");
	}
	@Override
	public void onClick(View v) {
		Intent i = null;
		boolean gostart = false;
		switch (v.getId()) {
		
		case R.id.back:
			finish();
			break;

		}
		if (gostart) {
			startActivity(i);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.myparty, menu);
		return true;
	}
	//这是网络请求数据操作  int i 是1或2，1表示刷新，2表示加载更多
		private void huoqudata(final int i) {
			
			boolean NetConnected=NetUtils.isNetConnected(this);
			if(NetConnected){
				
				HashMap<String, String> userdata=SharePerefenceUtils.getBySp(this, "userdata", "XMBH","ZHSJH");
					SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
					String dqsj=format.format(new Date());
					
					// Start row for the request: 0 on refresh, otherwise the number of rows
					// already held.
					int qsts=0;//起始条数
					if(i==1){
						qsts=0;
					}else{
						qsts=collectionlist.size();
					}
					 String QSTS=String.valueOf(qsts);
					 // The end row is the start row plus 9, so with 20 rows held a load-more sends
					 // QSTS 20 and JZTS 29.
					 String JZTS=String.valueOf(qsts+9);
					 
					 Map<String, String> params = new HashMap<String, String>();
						params.put("XMBH",userdata.get("XMBH"));
						params.put("ZHSJH", userdata.get("ZHSJH"));
						params.put("QSTS", QSTS);
						params.put("JZTS", JZTS);
						params.put("FBRLX", "2");
						params.put("DQSJ", dqsj);
						//数据签名
						String ciphertext=code+dqsj;
						String lmd5=MD5.getMessageDigest(ciphertext.getBytes());
						params.put("MD5", lmd5);
					HTTPUtils.postVolley("http://www.portal.example:8099/portal/app/app_hd_his", params,
							new VolleyListener() {
								@Override
								public void onResponse(String response) {
										try {
											// The body is URL-decoded as UTF-8 and then parsed as
											// a JSON array whose first object carries STATUS and
											// either DATA or ERROR.
											String respose = URLDecoder.decode(response, "utf-8");
											JSONArray array=new JSONArray(respose);
											JSONObject jsonarray=array.getJSONObject(0);
											String STATUS=jsonarray.getString("STATUS");
											
											if(STATUS.equals("1")){
												
												String DATA=jsonarray.getString("DATA");
												Log.e("DATA",DATA);
												Gson gson=new Gson();
												collection=gson.fromJson(DATA,new TypeToken<List<partydata>>(){}.getType());
												if(i==1){
													// Clearing happens only on refresh, and only after a
													// successful status, so an error keeps the rows
													// already shown.
													collectionlist.clear();//刷新时清空
												}
												
												// Skips any overlap with the held rows: it finds the
												// last held HDBH in the new page and appends only
												// what follows it. With last held HDBH "B" and page
												// A,B,C, j becomes 2 and only C is added; if no
												// match is found, j stays 0 and the whole page is
												// added.
												if(collectionlist.size()!=0){
												 partydata xmdata = collectionlist.get(collectionlist.size()-1);//当前最后一条
												 String tjsj = xmdata.getHDBH();
												 int j=0;
												 for ( int k = 0; k < collection.size(); k++) {
														String sfsj=collection.get(k).getHDBH();//服务器返回的编号
														if(tjsj.equals(sfsj)){
															j=k + 1;
															Log.e("111111",j +"00");
															break;
														}
												 	}
												 for (int k = j; k < collection.size(); k++) {
													 partydata datas = collection.get(k);
													 collectionlist.add(datas);
													 }
												}else{
													collectionlist.addAll(collection); 
												}
												adapter.notifyDataSetChanged();
											}else{
												
													String errmsg=jsonarray.getString("ERROR");
													ToastUtils.showerror(MypartyActivity.this,errmsg,STATUS );
											}
											// Runs for both status branches, so the indicators
											// stop whether rows were added or an error was shown.
											onLoad();
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
								}
								@Override
								public void onErrorResponse(VolleyError error) {
									// A network failure leaves the list unchanged and only stops
									// the indicators.
									onLoad();
								}
					});
			}else{
				// With no connection no request is sent; a toast is shown and the indicators are
				// stopped straight away.
				ToastUtils.show(this, "请连接网络");
				onLoad();
			}
		}
		/**
		 * Renders collectionlist rows and reuses row views through ViewHolder tags. getItem and
		 * getItemId are not used to find data; the click handler reads collectionlist directly.
		 */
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
	          ViewHolder holder = null;
	          if (convertView == null) {
	              holder = new ViewHolder();
	              convertView = getLayoutInflater().inflate(R.layout.partyitem, null);
	              holder.partytitle = (TextView) convertView.findViewById(R.id.partytitle);
	              holder.partycontent = (TextView) convertView.findViewById(R.id.partycontent);
	              holder.partypinglun = (TextView) convertView.findViewById(R.id.partypinglun);
	              holder.partydata = (TextView) convertView.findViewById(R.id.partydata);
	              holder.partyimage = (ImageView) convertView.findViewById(R.id.partyimage);
	              convertView.setTag(holder);
	          } else {
	              holder = (ViewHolder) convertView.getTag();
	          }
	          partydata partdata=collectionlist.get(position);
	          // Title and content pass through UnfilterEmoji before display, and the content is
	          // then rendered as HTML.
	          String titlename=emojiUtils.UnfilterEmoji(partdata.getHDBT());
	          holder.partytitle.setText(titlename);
	          
	          String content=emojiUtils.UnfilterEmoji(partdata.getHDNR());
	          holder.partycontent.setText(Html.fromHtml(content));
	          
	          String datatime=partdata.getFBSJ();
	          // Takes FBSJ's first eight characters as four-digit year, two-digit month and
	          // two-digit day joined by dots, so FBSJ must be at least eight characters long.
	          String xiangq=datatime.substring(0, 4)+"."+datatime.substring(4,6)+"."+datatime.substring(6, 8);
	          holder.partydata.setText(xiangq);
	          // The image path joins the cached project number with the row's TP file name.
	          String imageUrl="http://www.portal.example:8080/portal/uploadFiles/uploadImgs/"+xmbh+"/"+ partdata.getTP();
		      UILUtils.displayImage(imageUrl, holder.partyimage);
	          return convertView;
			}
		    }
		/**
		 * Caches a row's child views so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			TextView partytitle;
			TextView partycontent;
			TextView partypinglun;
			TextView partydata;
			ImageView partyimage;
		}
		
		/**
		 * Ends both the refresh and the load-more animations, because the same fetch serves both
		 * gestures.
		 */
		private void onLoad() {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime("刚刚");
		}
		@Override
		public void onRefresh() {
			huoqudata( 1);
		}
		@Override
		public void onLoadMore() {
			huoqudata(2);
		}
	    
}
