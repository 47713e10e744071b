/*
 * Shows the user's complaints (type 1) and suggestions (type 2) as two paged lists that share one
 * XListView, with a two-tab header to switch between them and a detail screen opened on tap. Both
 * lists are fetched once at creation, and the field type then decides which list the adapter, item
 * clicks, pull-to-refresh and load-more work on; setfragment changes it and redraws. Each fetch
 * posts a start and end position, a timestamp and an MD5 of code plus that timestamp, then
 * URL-decodes the JSON reply. A refresh replaces the chosen list, while load-more appends only
 * records that come after the last one already loaded. The title-bar button sets isrepair.isbaoxiu
 * and finishes.
 */
package tab1;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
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
import util.emojiUtils;
import util.listview.XListView;

/**
 * Serves as its own click listener for the back view, both tabs and the title-bar button, and as
 * the XListView listener that sends refresh and load-more to the current tab's list.
 */
public class FeedchaActivity extends BaseActivity implements View.OnClickListener , XListView.IXListViewListener{

	/**
	 * initView must run before initTitleBar: initView may call setfragment(2) from the "type"
	 * extra, and initTitleBar reads type to choose the button label.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedcha);
		initView();
		initTitleBar();
	}
	private XListView mListView;
	private MyAdapter adapter;
	private RelativeLayout mbg1;
	private RelativeLayout mbg2;
	private TextView mtext1;
	private TextView mtext2;
	private TextView mtishi1;
	private TextView mtishi2;
	/**
	 * Holds the page parsed from the latest successful reply of either fetch and is replaced on
	 * every such reply.
	 */
	private ArrayList<uprepairddata> collection = new ArrayList<uprepairddata>();
	/**
	 * Complaint records (SJLX "1") shown while type is 1.
	 */
	private ArrayList<uprepairddata> collectionlist = new ArrayList<uprepairddata>();
	/**
	 * Suggestion records (SJLX "3") shown while type is 2.
	 */
	private ArrayList<uprepairddata> collectionlist1 = new ArrayList<uprepairddata>();
	/**
	 * Stays false until the first successful suggestion response, so that response notifies the
	 * adapter only when the suggestion tab is shown.
	 */
	private boolean shuax;
	/**
	 * An empty value makes back just finish; any other value starts MainActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP instead.
	 */
	private String laiyuan;
	/**
	 * 1 selects collectionlist, 2 selects collectionlist1; only setfragment changes it after
	 * start.
	 */
	private int type = 1;
	private TextView tv_advice;
	/**
	 * Project number read from the "userdata" preferences; used as a path segment in every image
	 * address this screen builds.
	 */
	private String xmbh;
	
	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("投诉建议");
		
		tv_advice = (TextView) findViewById(R.id.tv_goto);
		tv_advice.setVisibility(View.VISIBLE);
		// The label set here is later compared in onClick to pick the isbaoxiu value, so both
		// texts must match the ones used there.
		if(type == 1){
			tv_advice.setText("我要投诉");
		}else{
			tv_advice.setText("留下建议");
		}
		tv_advice.setOnClickListener(this);
	}
	private void initView() {
		laiyuan = getIntent().getStringExtra("laiyuan");
		HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this, "userdata","XMBH");
		xmbh = bySp.get("XMBH");
		findViewById(R.id.back).setOnClickListener(this);
		
		mbg1= (RelativeLayout) findViewById(R.id.bg1);
		mbg2= (RelativeLayout) findViewById(R.id.bg2);
		mbg1.setOnClickListener(this);
		mbg2.setOnClickListener(this);
		
		mtext1= (TextView) findViewById(R.id.text1);
		mtext2= (TextView) findViewById(R.id.text2);
		mtishi1= (TextView) findViewById(R.id.tishi1);
		mtishi2= (TextView) findViewById(R.id.tishi2);
		
		mListView = (XListView) findViewById(R.id.xListView1);
		mListView.setPullLoadEnable(true);//设置可加载更多
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		// List positions are one ahead of the backing-list indexes, so position 1 maps to index 0.
		// Setting DQZT to "2" makes the next getView hide the unread marker; the tapped row hides
		// it at once only while online.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				uprepairddata data;
				if(type== 1 ){
					data = collectionlist.get(position-1);
					data.setDQZT("2");
					collectionlist.set(position-1, data);
				}else{
					data = collectionlist1.get(position-1);
					data.setDQZT("2");
					collectionlist1.set(position-1, data);
				}
				View bxtype = view.findViewById(R.id.bxtype);
				boolean net = NetUtils.isNetConnected(FeedchaActivity.this);
				if(net){//有网络时隐藏未读标记
					bxtype.setVisibility(View.GONE);
				}else{
					bxtype.setVisibility(View.VISIBLE);
				}
				String gdh = data.getGDH();
				String fyr = data.getFYR();
				
				String tp = data.getTP();
				String sjms = data.getSJMS();
				String tjsj = data.getTJSJ();
				// TJSJ must be at least 8 characters; a value beginning with yyyyMMdd becomes
				// yyyy.MM.dd for the detail screen.
				String time=tjsj.substring(0, 4)+"."+tjsj.substring(4, 6)+"."+tjsj.substring(6, 8);

				Intent intent3 = new Intent(FeedchaActivity.this,
						XiangqingActivity.class);
				intent3.putExtra("GDH", gdh);
				intent3.putExtra("FYR", fyr);
				intent3.putExtra("TP", tp);
				intent3.putExtra("SJMS", sjms);
				intent3.putExtra("TJSJ", time);
				intent3.putExtra("TP1", data.getXTP1());
				intent3.putExtra("TP2", data.getXTP2());
				intent3.putExtra("TP3", data.getXTP3());
				intent3.putExtra("TP4", data.getXTP4());
				intent3.putExtra("TP5", data.getTP1());
				intent3.putExtra("TP6", data.getTP2());
				intent3.putExtra("TP7", data.getTP3());
				intent3.putExtra("TP8", data.getTP4());
				// The detail screen always receives "1" here, whichever tab the record came from.
				intent3.putExtra("type", "1");
				startActivity(intent3);
			}
		});
		// A value of "2" opens on the suggestions tab; both lists are fetched regardless, so
		// switching tabs later needs no new request.
		String Type = getIntent().getStringExtra("type");
		if(Type.equals("2")){
			setfragment(2);
		}
		huoqutsdata(1);
		huoqujydata(1);
		
	}
	//获取建议列表的数据：mtype为1时刷新，否则加载更多
	private void huoqujydata(final int mtype) {
		// When offline, the toast is followed by onLoad so any refresh or load-more indicator
		// still stops.
		boolean net = NetUtils.isNetConnected(this);
		if(net){
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this, "userdata","ZHSJH","XMBH");
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = df.format(new Date());
			// Requests a window from QSTS to QSTS+9: a refresh asks 0 to 9, and a load-more with
			// 12 suggestions loaded asks 12 to 21.
			int size = 0;
			if(mtype == 1){
				size = 0;
			}else{
				size = collectionlist1.size();//已加载的条数作为起始位置
			}
			String QSTS = String.valueOf(size);
			int i = 9;//截止位置相对起始位置的偏移
			String JZTS = String.valueOf(size+i);
			Map<String, String> bodyparams = new HashMap<String, String>();
			bodyparams.put("XMBH", bySp.get("XMBH"));
			bodyparams.put("ZHSJH", bySp.get("ZHSJH"));
			bodyparams.put("SJLX","3");
			bodyparams.put("QSTS", QSTS);
			bodyparams.put("JZTS", JZTS);
			bodyparams.put("DQSJ", longtime);
			// The digest and DQSJ both come from the same longtime, so they describe one moment.
			bodyparams.put("MD5", MD5.getMessageDigest((code+longtime).getBytes()));
			HTTPUtils.postVolley("http://api.example:8099/service/app/app_tsbxlist.do", bodyparams, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					onLoad();
				}
				@Override
				public void onResponse(String response) {
					try {
						//返回内容是utf-8的urlencode，需要先解码
						String decode = URLDecoder.decode(response, "utf-8");
						Log.e("1111111", decode);
						// The reply is a JSON array whose first object carries STATUS and,
						// depending on it, DATA or ERROR.
						JSONArray jsonArray = new JSONArray(decode);
						String string = jsonArray.getJSONObject(0).getString("STATUS");
						if(string.equals("1")){
							String data = jsonArray.getJSONObject(0).getString("DATA");
							Log.e("DATA", data);
							Gson gson = new Gson();
							collection = gson.fromJson(data, new TypeToken<List<uprepairddata>>(){}.getType());
							
							if(mtype == 1){//刷新时清空原有数据
								collectionlist1.clear();
							}
							// Appending starts after the new record whose TJSJ equals that of the
							// last loaded one, or at 0 when none matches.
							int clqi = 0;//开始添加的位置
							if(collectionlist1.size() != 0){
								//取已加载列表的最后一条记录
								uprepairddata uprepairddata = collectionlist1.get(collectionlist1.size()-1);
								String string2 = uprepairddata.getTJSJ();
								//在新数据中查找提交时间相同的记录
								for (int j = 0; j < collection.size(); j++) {
									uprepairddata mupdata = collection.get(j);
									String tjsj = mupdata.getTJSJ();
									if(string2.equals(tjsj)){
										// Example: if the last loaded record's TJSJ matches the
										// record at index 2 of the new page, clqi is 3 and
										// appending starts at index 3; with no match the whole
										// page is appended.
										clqi = j + 1;//这条位置已经存在
										Log.e("111111", clqi+"00");
										break;
									}
								}
								for (int j = clqi; j < collection.size(); j++) {
									collectionlist1.add(collection.get(j));
								}
							}else{
								collectionlist1.addAll(collection);
							}
							// The first successful response notifies the adapter only when the
							// suggestion tab is shown; later ones always do.
							if(shuax || type == 2){
								adapter.notifyDataSetChanged();
							}
							// Set after any successful reply, so from then on every suggestion
							// reply redraws the list.
							shuax = true;
						}else{
							ToastUtils.show(FeedchaActivity.this, jsonArray.getJSONObject(0).getString("ERROR"));
						}
						// Runs on success and on a non-"1" STATUS; when decoding or JSON parsing
						// throws, the catch blocks only print the trace and onLoad is not reached.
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
	//获取投诉列表的数据：mtype为1时刷新，否则加载更多
	private void huoqutsdata(final int mtype) {
		// Mirrors the suggestion fetch but asks for SJLX "1" and fills collectionlist.
		boolean net = NetUtils.isNetConnected(this);
		if(net){
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this, "userdata","ZHSJH","XMBH");
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = df.format(new Date());
			int size = 0;
			if(mtype == 1){
				size = 0;
			}else{
				size = collectionlist.size();//已加载的条数作为起始位置
			}
			String QSTS = String.valueOf(size);
			int i = 9;//截止位置相对起始位置的偏移
			// Same nine-position window as the suggestion fetch: start at the loaded count on
			// load-more, at 0 on refresh.
			String JZTS = String.valueOf(size+i);
			Map<String, String> bodyparams = new HashMap<String, String>();
			bodyparams.put("XMBH", bySp.get("XMBH"));
			bodyparams.put("ZHSJH", bySp.get("ZHSJH"));
			bodyparams.put("SJLX","1");
			bodyparams.put("QSTS", QSTS);
			bodyparams.put("JZTS", JZTS);
			bodyparams.put("DQSJ", longtime);
			bodyparams.put("MD5", MD5.getMessageDigest((code+longtime).getBytes()));
			HTTPUtils.postVolley("http://api.example:8099/service/app/app_tsbxlist.do", bodyparams, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					onLoad();
				}
				@Override
				public void onResponse(String response) {
					try {
						//返回内容是utf-8的urlencode，需要先解码
						String decode = URLDecoder.decode(response, "utf-8");
						Log.e("1111111", decode);
						JSONArray jsonArray = new JSONArray(decode);
						String string = jsonArray.getJSONObject(0).getString("STATUS");
						if(string.equals("1")){
							String data = jsonArray.getJSONObject(0).getString("DATA");
							Log.e("DATA", data);
							Gson gson = new Gson();
							collection = gson.fromJson(data, new TypeToken<List<uprepairddata>>(){}.getType());
							if(mtype == 1){//刷新时清空原有数据
								collectionlist.clear();
							}
							int clqi = 0;//开始添加的位置
							if(collectionlist.size() != 0){
								//取已加载列表的最后一条记录
								uprepairddata uprepairddata = collectionlist.get(collectionlist.size()-1);
								String string2 = uprepairddata.getTJSJ();
								//在新数据中查找提交时间相同的记录
								for (int j = 0; j < collection.size(); j++) {
									uprepairddata mupdata = collection.get(j);
									String tjsj = mupdata.getTJSJ();
									// The first record whose TJSJ equals that of the last loaded
									// complaint marks where appending resumes; records up to and
									// including it are skipped.
									if(string2.equals(tjsj)){
										clqi = j + 1;//这条位置已经存在
										Log.e("111111", clqi+"00");
										break;
									}
								}
								for (int j = clqi; j < collection.size(); j++) {
									collectionlist.add(collection.get(j));
								}
							}else{
								collectionlist.addAll(collection);
							}
							// Notifies even while the suggestions tab is shown; getCount and
							// getView read by type, so only the visible list is drawn.
							adapter.notifyDataSetChanged();
						}else{
							// Unlike the suggestion fetch, the error toast here also receives the
							// STATUS value.
							ToastUtils.showerror(FeedchaActivity.this, jsonArray.getJSONObject(0).getString("ERROR"),string);
						}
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
	//刷新完成或者加载更多完成后，更新ui
		private void onLoad() {
			// Both indicators are stopped whichever action started the fetch, so one helper serves
			// refresh and load-more.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime("刚刚");
		}
	/**
	 * Pull-to-refresh reloads only the current tab's list, starting again at position 0.
	 */
	@Override
	public void onRefresh() {
		if(type==1){
			huoqutsdata(1);
		}else{
			huoqujydata(1);
		}
	}
	/**
	 * Load-more asks for the window that starts at the current tab's loaded count.
	 */
	@Override
	public void onLoadMore() {
		if(type==1){
			huoqutsdata(2);
		}else{
			huoqujydata(2);
		}
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			if(laiyuan.equals("")){
				finish();
			}else{
				Intent intent =new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", "");
				startActivity(intent);
			}
			break;
		// The button label is set before switching the tab, so it always names the action for the
		// tab being shown.
		case R.id.bg1:
			tv_advice.setText("我要投诉");
			setfragment(1);
			break;
		case R.id.bg2:
			tv_advice.setText("留下建议");
			setfragment(2);
			break;
		// isbaoxiu becomes 2 when the button shows the complaint label and 3 otherwise, then this
		// screen closes.
		case R.id.tv_goto:
			//去报修和投诉界面了
			if(tv_advice.getText().toString().equals("我要投诉")){
				isrepair.isbaoxiu = 2;
			}else{
				isrepair.isbaoxiu = 3;
			}
			finish();
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * Applies the same rule as the back view; returning true keeps the default back handling from
	 * running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(laiyuan.equals("")){
				finish();
			}else{
				Intent intent =new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", "");
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feedcha, menu);
		return true;
	}
	/**
	 * Caches the row views of uprepairitem so getView looks them up only when a row is inflated.
	 */
	public class ViewHolder {
		TextView data;
		TextView title;
		ImageView image1;//图片
		ImageView image2;//图片
		ImageView image3;//图片
		TextView bxtype;
		LinearLayout bxtukj;//图片区域
	}
	/**
	 * Caches the single image view of a sspxqimageitem cell for GridAdapter.
	 */
	public class ViewHolder1{
		ImageView sspxqimage;
	}
	/**
	 * Rows and counts follow type; rows are read from the lists by position rather than through
	 * getItem.
	 */
	class  MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return type==1? collectionlist.size():collectionlist1.size();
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
			ViewHolder viewholder = null;
			if(null ==convertView){
				 convertView = getLayoutInflater().inflate(R.layout.uprepairitem,null);	
			     viewholder = new ViewHolder();
			     viewholder.data =(TextView) convertView.findViewById(R.id.uprepairdata);
			     viewholder.title = (TextView) convertView.findViewById(R.id.uprepairtitle);
				//报修图库是否有图片
				viewholder.bxtukj = (LinearLayout) convertView.findViewById(R.id.bxtukj);
			    viewholder.image1 = (ImageView) convertView.findViewById(R.id.uprepairimage1);
			    viewholder.image2 = (ImageView) convertView.findViewById(R.id.uprepairimage2);
			    viewholder.image3 = (ImageView) convertView.findViewById(R.id.uprepairimage3);
				
				viewholder.bxtype = (TextView) convertView.findViewById(R.id.bxtype);
			     convertView.setTag(viewholder);
			}else{
			     viewholder = (ViewHolder) convertView.getTag();
			}
			uprepairddata uprepairddata = null;
			if(type== 1 ){
				uprepairddata = collectionlist.get(position);
			}else{
				uprepairddata = collectionlist1.get(position);
			}
			String tjsj = uprepairddata.getTJSJ();
			// Shows the date part of TJSJ as yyyy.MM.dd, so TJSJ needs at least 8 characters.
			String time=tjsj.substring(0, 4)+"."+tjsj.substring(4, 6)+"."+tjsj.substring(6, 8);
			viewholder.data.setText(time);
			// The description is passed through emojiUtils.UnfilterEmoji before display.
			String mdata =  emojiUtils.UnfilterEmoji(uprepairddata.getSJMS());
			viewholder.title.setText(mdata);
			//报修图库
					String xtp = uprepairddata.getXTP1();
					// An empty XTP1 hides the whole image strip, so XTP2 and XTP3 only show when
					// XTP1 is set. Inside the strip, empty slots are INVISIBLE rather than GONE,
					// so the remaining images keep their positions.
					if(xtp.equals("")){
						viewholder.bxtukj.setVisibility(View.GONE);
					}else{
						viewholder.bxtukj.setVisibility(View.VISIBLE);
						String tp1 = uprepairddata.getXTP1();
						if(!tp1.equals("")){
							String bxatt = "http://api.example:8080/service/uploadFiles/uploadImgs/"+xmbh+"/"+tp1;
							UILUtils.displayImagebx(bxatt,viewholder.image1);
							viewholder.image1.setVisibility(View.VISIBLE);
						}else{
							viewholder.image1.setVisibility(View.INVISIBLE);
						}
						String tp2 = uprepairddata.getXTP2();
						if(!tp2.equals("")){
							String bxatt = "http://api.example:8080/service/uploadFiles/uploadImgs/"+xmbh+"/"+tp2;
							UILUtils.displayImagebx(bxatt,viewholder.image2);
							viewholder.image2.setVisibility(View.VISIBLE);
						}else{
							viewholder.image2.setVisibility(View.INVISIBLE);
						}
						String tp3 = uprepairddata.getXTP3();
						if(!tp3.equals("")){
							String bxatt = "http://api.example:8080/service/uploadFiles/uploadImgs/"+xmbh+"/"+tp3;
							UILUtils.displayImagebx(bxatt,viewholder.image3);
							viewholder.image3.setVisibility(View.VISIBLE);
						}else{
							viewholder.image3.setVisibility(View.INVISIBLE);
						}
					}
			String dqzt = uprepairddata.getDQZT();//1未读，2已读
			// Any value other than "1" hides the marker; item clicks set "2".
			if(dqzt.equals("1")){
				viewholder.bxtype.setVisibility(View.VISIBLE);
			}else{
				viewholder.bxtype.setVisibility(View.GONE);
			}
		return convertView;
		}
	}

	/**
	 * The parameter shadows the field, so this.type is assigned explicitly. The chosen tab gets
	 * white text and an orange background, the other orange text and a transparent background; the
	 * final notify makes the adapter recount from the newly chosen list.
	 */
	private void setfragment(int type) {
		if(type==1){
			mtext1.setTextColor(Color.WHITE);
			mtext2.setTextColor(0xffee6911);
			this.type = 1;
			Drawable bg_left_orange = getResources().getDrawable(R.drawable.bg_left_orange);
			mbg1.setBackgroundDrawable(bg_left_orange);
			 mbg2.setBackgroundColor(0x00ffffff);
		}else{
			mtext1.setTextColor(0xffee6911);
			mtext2.setTextColor(Color.WHITE);
			this.type = 2;
			Drawable bg_right_orange = getResources().getDrawable(R.drawable.bg_right_orange);
			mbg1.setBackgroundColor(0x00ffffff);
			mbg2.setBackgroundDrawable(bg_right_orange);
		}
		adapter.notifyDataSetChanged();
	}
/**
 * Shows one image per name in imageNames, each loaded from an address built from xmbh and that
 * name.
 */
class GridAdapter extends BaseAdapter{
	private ArrayList<String> imageNames =  new ArrayList<String>();  
		public GridAdapter(ArrayList<String> imageNames) {
			super();
			this.imageNames = imageNames;
		}
		@Override
		public int getCount() {
			return imageNames.size();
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
			ViewHolder1 viewholder1 = null;
			if(null == convertView){
				viewholder1 = new ViewHolder1();
				convertView = getLayoutInflater().inflate(R.layout.sspxqimageitem, null);
				viewholder1.sspxqimage = (ImageView) convertView.findViewById(R.id.sspxqimage);
				convertView.setTag(viewholder1);
			}else{
				viewholder1 = (ViewHolder1) convertView.getTag();
			}
			// Names are appended as given, so each must already be a valid last path segment.
			String bxatt = "http://api.example:8080/service/uploadFiles/uploadImgs/"+xmbh+"/"+imageNames.get(position);
			UILUtils.displayImagebx(bxatt,viewholder1.sspxqimage);
			return convertView;
		}
	}
}
