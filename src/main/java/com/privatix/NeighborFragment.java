/*
 * A fragment that shows one of two pull-to-refresh lists, chosen by UserIdentity.getFlag(). When
 * the flag is "1" it shows photodata rows in mlist; otherwise it shows newsdata rows in
 * mnews_list. Each list gets its own copy of a header layout that holds a looping ViewPager
 * carousel, whose image names sspdata fills from the network or from cached preferences. initview
 * wires everything once, then huoqudata or huoqudata2 posts a signed request, and the first parsed
 * response creates the list adapter and starts the carousel. The jiazai flag keeps requests from
 * overlapping, and the scroll callbacks show a two-button bar once the header has scrolled away.
 */
package com.privatix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.umeng.socialize.utils.Log;

import data.newsdata;
import data.photodata;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tab2.HelpActivity;
import tab2.PartyActivity;
import tab2.ShoppromoteActivity;

import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;
import util.emojiUtils;
import util.view.Indicatior;

@SuppressWarnings("all")
public class NeighborFragment extends Fragment implements XListView.IXListViewListener,View.OnClickListener,
	ViewPager.OnPageChangeListener,PLA_AbsListView.OnScrollListener,util.listview.XListView.IXListViewListener,AbsListView.OnScrollListener {
	/**
	 * Kept from onCreateView so the adapters and carousel pages can inflate rows after the view is
	 * built.
	 */
	private LayoutInflater inflater;
	/**
	 * Cached root view. onCreateView returns it on later calls, so initview runs once per fragment
	 * instance.
	 */
	private View inflate;
	private StaggeredAdapter mAdapter;
	/**
	 * collection holds only the last page parsed by huoqudata; collectionlist accumulates the rows
	 * that StaggeredAdapter shows.
	 */
	private ArrayList<photodata> collection = new ArrayList<photodata>();
	/**
	 * Same split for the news path: news_collection is the last parsed page, news_collectionlist
	 * is what NewsAdapter reads.
	 */
	private ArrayList<newsdata> news_collection = new ArrayList<newsdata>();
	private ArrayList<String> data = new ArrayList<String>();
	private ArrayList<photodata> collectionlist = new ArrayList<photodata>();
	private ArrayList<newsdata> news_collectionlist = new ArrayList<newsdata>();
	private ViewPager mlifeviewpager,mlifeviewpager1;
	@SuppressWarnings("deprecation")
	HashMap<Integer, String> hash_help = new HashMap<Integer, String>();
	private XListView mlist;
	private util.listview.XListView mnews_list;
	private Context context;
	private Indicatior mIndicatior,mIndicatior1;
	private LinearLayout mparty,mparty1,mshop,mshop1,mtwobar,mtwobar1;
	/**
	 * When true, the auto-advance runnables skip the page step but still reschedule themselves.
	 */
	private boolean misauto;
	private int pageIndex;
	private int yeshu;
	/**
	 * Read once in initview; NewsAdapter uses its XMBH value to build image paths.
	 */
	private HashMap<String, String> bySp;
	private TextView hdxx1,hdxx2,hdxx3,hdxx4;
	private TextView hdxx12,hdxx22;
	private ArrayList<String> lists = new ArrayList<String>();
	private NewsAdapter neswadapter;
	/**
	 * True while a list request is in flight. huoqudata and huoqudata2 do nothing while it is set,
	 * and both response callbacks clear it.
	 */
	private boolean jiazai;
	/**
	 * "1" selects the photo list path. It is read in initview and again in xqgxdata.
	 */
	private String flag;
	/**
	 * Two headers from the same layout, one per list, because a view can have only one parent.
	 */
	private View headview,headview2;
	private int w;
	private int xxsc;
	private int top = -1;
	/**
	 * Both hold half the display width. They are used as the carousel container height and as the
	 * scroll threshold for the two-button bar.
	 */
	private int height,height1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if(inflate==null){
		    inflate = inflater.inflate(R.layout.fragment_neighbor, container, false);
		    this.inflater = inflater;
		    context = getActivity();
		    initview();
		}return inflate;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The lists are looked up before sspdata runs because its offline branch posts onto them. The
	 * headers are attached here, before the response callbacks set any adapter.
	 */
	private void initview() {
		bySp = SharePerefenceUtils.getBySp(getActivity(), "userdata", "XMBH");
		//设置头布局
		headview = inflater.inflate(R.layout.headmainfragment, null);
		headview2 = inflater.inflate(R.layout.headmainfragment, null);
		//获取listview
		mlist = (XListView) inflate.findViewById(R.id.act_pull_to_refresh_sample);
		mnews_list = (util.listview.XListView) inflate.findViewById(R.id.news_listview);
		flag = UserIdentity.getFlag();
		// Only the active list gets pull-to-load, a listener and visibility. The other list stays
		// in the layout but is invisible.
		if(flag.equals("1")){
			mlist.setPullLoadEnable(true);
			mlist.setXListViewListener(this);
			mlist.setVisibility(View.VISIBLE);
			mnews_list.setVisibility(View.INVISIBLE);
		}else{
			mlist.setVisibility(View.INVISIBLE);
			mnews_list.setVisibility(View.VISIBLE);
			mnews_list.setPullLoadEnable(true);
			mnews_list.setXListViewListener(this);
			mnews_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The click position counts the rows above the first news item, so 2 is
					// subtracted to index news_collectionlist.
					newsdata newsdata = news_collectionlist.get(position-2);
					Intent intent = new Intent(context,WuyenewsActivity.class);
					intent.putExtra("GGBH", newsdata.getGGBH());
					startActivity(intent);
				}
			});
		}
		//获取轮播图的资源
		sspdata();
		//为listview添加头布局
		mlist.addHeaderView(headview);
		mnews_list.addHeaderView(headview2);
		//获取推于下面的两个里面控件
		inflate.findViewById(R.id.party1).setOnClickListener(this);
		inflate.findViewById(R.id.shop1).setOnClickListener(this);
		mtwobar = (LinearLayout) inflate.findViewById(R.id.twobar);
		mtwobar1 = (LinearLayout) inflate.findViewById(R.id.twobar);
		hdxx3 = (TextView) inflate.findViewById(R.id.hdxx3);
		hdxx4 = (TextView) inflate.findViewById(R.id.hdxx4);
		//计算宽度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int w = display.getWidth();
		Display display2 = wm.getDefaultDisplay();
		int h = display2.getWidth();
		RelativeLayout maingg = (RelativeLayout) headview.findViewById(R.id.maingg);
		RelativeLayout maingg2 = (RelativeLayout) headview2.findViewById(R.id.maingg);
		
		LinearLayout.LayoutParams  param = (android.widget.LinearLayout.LayoutParams) maingg.getLayoutParams();
		LinearLayout.LayoutParams  param1 = (android.widget.LinearLayout.LayoutParams) maingg.getLayoutParams();
		param1.height=h/2;
		param.height =w/2;
		// These heights are kept for onScroll, where they decide when the header has scrolled out
		// of view.
		height1 = h/2;
		height = w/2;
		maingg.setLayoutParams(param);
		maingg2.setLayoutParams(param1);
		//获取伦播图控件
		mIndicatior = (Indicatior)headview.findViewById(R.id.indicatior1);
		mlifeviewpager = (ViewPager)headview.findViewById(R.id.lifeitem);
		mparty = (LinearLayout) headview.findViewById(R.id.party);
		mshop = (LinearLayout)headview.findViewById(R.id.shop);
		mIndicatior1 = (Indicatior)headview2.findViewById(R.id.indicatior1);
		mlifeviewpager1 = (ViewPager)headview2.findViewById(R.id.lifeitem);
		mparty1 = (LinearLayout) headview2.findViewById(R.id.party);
		mshop1 = (LinearLayout)headview2.findViewById(R.id.shop);
		mparty.setOnClickListener(this);
		mshop.setOnClickListener(this);
		mparty1.setOnClickListener(this);
		mshop1.setOnClickListener(this);
		//获取活动消息的控件
		hdxx1 = (TextView)headview.findViewById(R.id.hdxx1);
		hdxx2 = (TextView)headview.findViewById(R.id.hdxx2);
		hdxx12 = (TextView)headview2.findViewById(R.id.hdxx1);
		hdxx22 = (TextView)headview2.findViewById(R.id.hdxx2);
		
		LinearLayout mainhead = (LinearLayout) headview.findViewById(R.id.mainhead);
		LinearLayout mainhead2 = (LinearLayout) headview2.findViewById(R.id.mainhead);
		// Both headers hide mainhead and show ll_twobar.
		mainhead2.setVisibility(View.GONE);
		mainhead.setVisibility(View.GONE);
		headview.findViewById(R.id.ll_twobar).setVisibility(View.VISIBLE);
		headview2.findViewById(R.id.ll_twobar).setVisibility(View.VISIBLE);
		//给轮播图添加翻页监听
		if(flag.equals("1")){
			mlifeviewpager.setOnPageChangeListener(this);
		}else{
			mlifeviewpager1.setOnPageChangeListener(this);
		}
		getChildFragmentManager();
		// The first load uses loadType 1 (refresh), which clears any accumulated rows before
		// filling them.
		if(flag.equals("1")){
			mlist.setOnScrollListener(this);
			huoqudata(1);
		}else{
			mnews_list.setOnScrollListener(this);
			huoqudata2(1);
		}
	}

	/**
	 * Called only when the news adapter is first created. The adapter reports 5000 pages and maps
	 * each position to an image slot by modulo, so the pager looks endless. Starting at page 999
	 * leaves room to swipe both ways.
	 */
	private void newsListviewpage() {
		//设置适配器
		mlifeviewpager1.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(View container, int position, Object object) {
				View view = (View) object;
				mlifeviewpager1.removeView(view);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// Picks the slot from the position. With 3 names in hash_help, page 999 gives slot
				// 0 and page 1000 gives slot 1. With an empty map, modulo 3 is used instead.
				int content = position%3;
				if(hash_help.size()!=0){
					content = position%hash_help.size();
				}
				View inflate2 = inflater.inflate(R.layout.lifeyue, null);
				ImageView image1 = (ImageView) inflate2.findViewById(R.id.imageView1);
				// XMBH is reread from preferences for each page and forms the folder part of the
				// image path.
				HashMap<String, String> bySp = SharePerefenceUtils.getBySp(getActivity(), "userdata", "XMBH");
				UILUtils.displayImage("http://www.community.example:8080/community/uploadFiles/uploadImgs/"+bySp.get("XMBH")+"/"+hash_help.get(content),image1);
				// The inflated page is added to the pager and returned as the page key.
				// isViewFromObject relies on that identity.
				mlifeviewpager1.addView(inflate2);
				return inflate2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}

			@Override
			public int getCount() {
				return 5000;
			}
		});
		
		//开始轮播
		mlifeviewpager1.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Every 3000 ms the pager moves one page forward unless misauto is set. The
				// runnable reposts itself either way, so it keeps running for as long as the pager
				// exists.
				if(!misauto){
					yeshu = mlifeviewpager1.getCurrentItem();
					yeshu = yeshu+1;
					mlifeviewpager1.setCurrentItem(yeshu);
				}
				mlifeviewpager1.postDelayed(this, 3000);
			}
		}, 3000);
		// Jumps immediately; the first automatic step comes 3000 ms later.
		mlifeviewpager1.setCurrentItem(999);
	}

	/**
	 * Same carousel setup as newsListviewpage, for the photo list's pager. It is called when
	 * StaggeredAdapter is first created.
	 */
	private void mlistview_page() {
		//设置适配器
		mlifeviewpager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(View container, int position, Object object) {
				View view = (View) object;
				mlifeviewpager.removeView(view);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				int content = position%3;
				if(hash_help.size()!=0){
					content = position%hash_help.size();
				}
				View inflate2 = inflater.inflate(R.layout.lifeyue, null);
				ImageView image1 = (ImageView) inflate2.findViewById(R.id.imageView1);
				HashMap<String, String> bySp = SharePerefenceUtils.getBySp(getActivity(), "userdata", "XMBH");
				UILUtils.displayImage("http://www.community.example:8080/community/uploadFiles/uploadImgs/"+bySp.get("XMBH")+"/"+hash_help.get(content),image1);
				mlifeviewpager.addView(inflate2);
				return inflate2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}

			@Override
			public int getCount() {
				return 5000;
			}
		});
		
		//开始轮播
		mlifeviewpager.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!misauto){
					yeshu = mlifeviewpager.getCurrentItem();
					yeshu = yeshu+1;
					mlifeviewpager.setCurrentItem(yeshu);
				}
				mlifeviewpager.postDelayed(this, 3000);
			}
		}, 3000);
		mlifeviewpager.setCurrentItem(999);
	}

	/**
	 * Fills hash_help and then nudges the active carousel so that it rebuilds its pages. Offline,
	 * it reads three cached names; online, it requests the list and caches it for the offline
	 * case.
	 */
	public void sspdata() {
		boolean connected = NetUtils.isNetConnected(context);
		if(!connected){
			// The cache lives in a preferences file named after the XMBH value, under the keys
			// lltp0 to lltp2. Only those three slots are read here.
			HashMap<String, String> ygbh = SharePerefenceUtils.getBySp(context, "userdata", "XMBH");
			String xmbh = ygbh.get("XMBH");
			HashMap<String, String> ver = SharePerefenceUtils.getBySp(context, xmbh, "lltp0","lltp1","lltp2");

			for(int i=0;i<3;i++){
				String tpdz = ver.get("lltp"+i);
				hash_help.put(i, tpdz);
			}
			if(flag.equals("1")){
				mlist.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						pageIndex = mlifeviewpager.getCurrentItem();
						// Jumping 10 pages moves the pager to pages it has not built yet, so
						// instantiateItem reads the updated hash_help. With 3 images, page 999
						// (slot 0) becomes page 1009 (slot 1).
						pageIndex = pageIndex+10;
						mlifeviewpager.setCurrentItem(pageIndex);
					}
				}, 400);
			}else{
				mnews_list.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						pageIndex = mlifeviewpager1.getCurrentItem();
						pageIndex = pageIndex+10;
						mlifeviewpager1.setCurrentItem(pageIndex);
					}
				}, 400);
				}
		}else{
		// Signed request: the MD5 digest covers ZHSJH + DLMM + a yyyyMMddHHmmss timestamp, and the
		// same timestamp is sent as DQSJ.
		HashMap<String, String> shsData = SharePerefenceUtils.getBySp(context, "userdata", "XMBH","ZHSJH","DLMM");
		Map<String,String> data = new HashMap<String, String>();
		//生成时间戳
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    	Date data_time = new Date();
		String longtime = sdf.format(data_time);
		String phone = shsData.get("ZHSJH");
		String dlmm = shsData.get("DLMM");
		String shgs = phone+dlmm+longtime;
		String md5 = MD5.getMessageDigest(shgs.getBytes());
		String XMBH = shsData.get("XMBH");
		data.put("XMBH", XMBH);
		data.put("ZHSJH", shsData.get("ZHSJH"));
		data.put("GGLX", "3");
		data.put("DQSJ",longtime);
		data.put("MD5", md5);
		HTTPUtils
		.postVolley("http://www.community.example:8099/community/app/app_add_pic",data,new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are only logged, so the carousel keeps whatever hash_help already
				// holds.
				Log.e("广告数据", error.toString());
				
			}

			@Override
			public void onResponse(String response) {
				try {
					// The response is URL-decoded before parsing. It is expected to be an array
					// whose first object carries STATUS and DATA.
					String yhdload = URLDecoder.decode(response, "utf-8");
					JSONArray jsonArray = new JSONArray(yhdload);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String status = jsonObject.getString("STATUS");
					if (status.equals("1")) {
						JSONArray jsonArray2 = jsonObject.getJSONArray("DATA");
						HashMap<String, String> data = new HashMap<String, String>();
						for(int i=0;i<jsonArray2.length();i++){
							JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
							String tpdz = jsonObject2.getString("TPDZ");
							// Each TPDZ is stored by index in hash_help and as lltpN in a map.
							// That map is then saved to the XMBH-named preferences file that the
							// offline branch reads.
							hash_help.put(i, tpdz);
							data.put("lltp"+i, tpdz);
							Log.e("广告数据", jsonObject2.toString());
						}
						HashMap<String, String> verson = SharePerefenceUtils.getBySp(context, "userdata", "XMBH");
						SharePerefenceUtils.saveBySp(context,verson.get("XMBH"),data);
						if(flag.endsWith("1")){
							mlist.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									pageIndex = mlifeviewpager.getCurrentItem();
									pageIndex = pageIndex+10;
									mlifeviewpager.setCurrentItem(pageIndex);
								}
							}, 400);
						}else{
							mnews_list.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									pageIndex = mlifeviewpager1.getCurrentItem();
									pageIndex = pageIndex+10;
									mlifeviewpager1.setCurrentItem(pageIndex);
								}
							}, 400);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}
	}
	/**
	 * Start offset for huoqudata2 paging. It is reset on refresh and advanced by 10 on each
	 * load-more.
	 */
	int qsts = 0;
	/**
	 * loadType 1 refreshes, 2 loads more, and 3 suppresses the error toast. A refresh sends QSTS 0
	 * and JZTS 10; the first load-more sends 10 and 20, the next 20 and 30. While jiazai is set,
	 * the call is dropped, and the in-flight request's callback stops the indicators.
	 */
	public void huoqudata2(final int loadType) {
		boolean connected = NetUtils.isNetConnected(context);
		if(connected){
			if(!jiazai){
				if(loadType==1){
					qsts = 0;
				}else{
					qsts = qsts+10;
				}
				int jzts = qsts +10;
				jiazai = true;
				HashMap<String, String> bySp2 = SharePerefenceUtils.getBySp(context, "userdata","XMBH","ZHSJH","DLMM");
				Map<String,String> data = new HashMap<String, String>();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		    	Date data_time = new Date();
				String longtime = sdf.format(data_time);
				String fbrsjh = bySp2.get("ZHSJH");
				String dlmm = bySp2.get("DLMM");
				String shgs = fbrsjh+dlmm+longtime;
				String md5 = MD5.getMessageDigest(shgs.getBytes());
				data.put("XMBH", bySp2.get("XMBH"));
				data.put("ZHSJH", fbrsjh);
				data.put("GGLX", "3");
				data.put("QSTS", qsts+"");
				data.put("JZTS", jzts+"");
				data.put("DQSJ",longtime);
				data.put("MD5", md5);		
				HTTPUtils
				.postVolley("http://www.community.example:8099/community/app/app_tzgglist.do", data,new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						jiazai = false;
						if(loadType!=1){
							// Rolls the offset back after a failed load-more, so the next attempt
							// asks for the same window.
							qsts = qsts-10;
						}
						onLoad();
					}

					@Override
					public void onResponse(String response) {
						try {
							String msg = URLDecoder.decode(response, "utf-8");
							JSONArray jsonArray = new JSONArray(msg);
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String status = jsonObject.getString("STATUS");
							if(status.equals("1")){
								String data = jsonObject.getString("DATA");
								Gson gson = new Gson();
								// The parsed page replaces news_collection. A refresh empties the
								// accumulated list before appending, so only the new page remains.
								news_collection = gson.fromJson(data, new TypeToken<List<newsdata>>(){
								}.getType());
								if(loadType==1){
									news_collectionlist.clear();
								}
								news_collectionlist.addAll(news_collection);
							}else{
								// A non-"1" status shows the server's ERROR text unless loadType
								// is 3. On refresh it also empties the list, so the list shows no
								// rows.
								if(loadType!=3){
									String error = jsonObject.getString("ERROR");
									ToastUtils.showerror(context,error, status);
								}
								if(loadType==1){
									news_collectionlist.clear();
								}
							}
							// The first parsed response creates the adapter and starts the
							// carousel; later responses only notify the adapter.
							if(neswadapter==null){
								newsListviewpage();
								neswadapter = new NewsAdapter();
								mnews_list.setAdapter(neswadapter);
							}else{
								neswadapter.notifyDataSetChanged();
							}
							jiazai = false;
							onLoad();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							// Parse errors go through onErrorResponse so that jiazai is cleared,
							// the offset is rolled back and the indicators stop.
							onErrorResponse(null);
						}
					}});
			}
			}else{
				// Offline: a toast is shown and the indicators stop, leaving jiazai and qsts
				// untouched.
				ToastUtils.show(context, "请连接网络");
				onLoad();
			}
	}

	/**
	 * Pages by time rather than by offset. QSSJ is the current timestamp on refresh; otherwise it
	 * is the FBSJ of the last row in collectionlist, or the current time if the list is empty. TS
	 * asks for 10 rows. A failure needs no rollback because the cursor is derived from the list
	 * itself.
	 */
	public void huoqudata(final int loadType) {
		boolean connected = NetUtils.isNetConnected(context);
		if(connected){
			if(!jiazai){
				jiazai = true;
				HashMap<String, String> bySp2 = SharePerefenceUtils.getBySp(context, "userdata","XMBH","ZHSJH","DLMM");
				Map<String,String> data = new HashMap<String, String>();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		    	Date data_time = new Date();
				String longtime = sdf.format(data_time);
				String fbrsjh = bySp2.get("ZHSJH");
				String dlmm = bySp2.get("DLMM");
				String qstime = "";
				String shgs = fbrsjh+dlmm+longtime;
				String md5 = MD5.getMessageDigest(shgs.getBytes());
				if(loadType==1){
					qstime =sdf.format(new Date());
				}else{
					int kq = collectionlist.size();
					if(kq>0){
						photodata photodata = collectionlist.get(collectionlist.size()-1);
						qstime = photodata.getFBSJ();
					}else{
						qstime =sdf.format(new Date());
					}
				}
				data.put("XMBH", bySp2.get("XMBH"));
				data.put("FBRSJH", fbrsjh);
				data.put("ZHSJH", fbrsjh);
				data.put("QSSJ", qstime);
				data.put("TS", "10");
				data.put("FBRLX", "1");
				data.put("DQSJ",longtime);
				data.put("MD5", md5);		
				HTTPUtils
				.postVolley("http://www.community.example:8099/community/app/app_ssplist.do", data,new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						jiazai = false;
						onLoad();
					}

					@Override
					public void onResponse(String response) {
						try {
							String msg = URLDecoder.decode(response, "utf-8");
							JSONArray jsonArray = new JSONArray(msg);
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String status = jsonObject.getString("STATUS");
							if(status.equals("1")){
								String data2 = jsonObject.getString("DATA");
								Gson gson = new Gson();
								collection = gson.fromJson(data2, new TypeToken<List<photodata>>(){
								}.getType());
								if(!collection.isEmpty()){
								// The FBSJ of the first row of each non-empty page is saved as
								// llfbsj in the XMBH-named preferences file.
								photodata propertynnoticedata = collection.get(0);
								String fbsj = propertynnoticedata.getFBSJ();
								 HashMap<String, String> bySp = SharePerefenceUtils.getBySp(context, "userdata","XMBH");
								Map<String, String> data3 = new HashMap<String,String>();
								data3.put("llfbsj", fbsj);
								SharePerefenceUtils.saveBySp(context,bySp.get("XMBH"),data3);
								}
								if(loadType==1){
									collectionlist.clear();
								}
								collectionlist.addAll(collection);
							}else{
								if(loadType!=3){
									String error = jsonObject.getString("ERROR");
									ToastUtils.showerror(context,error, status);
								}
								if(loadType==1){
									collectionlist.clear();
								}
							}
							// As in huoqudata2, the first parsed response creates the adapter and
							// starts the photo carousel.
							if(mAdapter==null){
								mlistview_page();
								mAdapter = new StaggeredAdapter(getActivity(),mlist);
								mlist.setAdapter(mAdapter);
							}else{
								mAdapter.notifyDataSetChanged();
							}
							jiazai = false;
							onLoad();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							onErrorResponse(null);
						}
					}});
			}
			}else{
				ToastUtils.show(context, "请连接网络");
				onLoad();
			}
	}
	
	/**
	 * Reads collectionlist from the enclosing fragment directly. Each getView call inflates a
	 * fresh item_icon row instead of reusing convertView.
	 */
	@SuppressWarnings("deprecation")
	public class StaggeredAdapter extends BaseAdapter {
		private Context mContext;
		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mListView = xListView;
		}

		@Override
		public int getCount() {
			return collectionlist.size();
		}

		@Override
		public Object getItem(int position) {
			return collectionlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate2 = inflater.inflate(R.layout.item_icon, null);
			RelativeLayout cardview = (RelativeLayout) inflate2.findViewById(R.id.cv);
			ImageView photoimage = (ImageView) inflate2.findViewById(R.id.photoimage);
			TextView phototype = (TextView) inflate2.findViewById(R.id.phototype);
			TextView phototitle = (TextView) inflate2.findViewById(R.id.phototitle);
			TextView phototime = (TextView) inflate2.findViewById(R.id.phototime);
			TextView yuedushu = (TextView) inflate2.findViewById(R.id.yuedushu);
			
			final photodata data = collectionlist.get(position);
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(getActivity(), "userdata","XMBH","ZHSJH");
			String xmbh = bySp.get("XMBH");
			UILUtils.displayImage("http://www.community.example:8080/community/uploadFiles/uploadImgs/"+xmbh+"/"+data.getTP(),photoimage);
			
			String ssplb = data.getSSPLB();
			// SSPLB must parse as an integer. A value of 1 gets one label and background colour;
			// any other value gets the second pair.
			int parseInt = Integer.parseInt(ssplb);
			if(parseInt==1){
				phototype.setText("帮帮忙");
				phototype.setBackgroundColor(0xff1f691c);
			}else{
				phototype.setText("社区分享");
				phototype.setBackgroundColor(0xffee6911);
			};
			yuedushu.setText(data.getYDSL());
			String unfilterEmoji = emojiUtils.UnfilterEmoji(data.getSSPNR());
			phototitle.setText("                       "+unfilterEmoji);
			String fbsj = data.getFBSJ();
			// FBSJ needs at least 8 characters. Its first eight, yyyyMMdd, are shown as
			// yyyy.MM.dd.
			String time = fbsj.substring(0,4)+"."+fbsj.substring(4, 6)+"."+fbsj.substring(6, 8);
			phototime.setText(time);
			// Tapping the card opens HelpActivity with the row's SSPBH, SSPLB and YDSL as extras.
			cardview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),HelpActivity.class);
					intent.putExtra("SSPBH", data.getSSPBH());
					intent.putExtra("SSPLB", data.getSSPLB());
					intent.putExtra("YDSL", data.getYDSL());
					getActivity().startActivity(intent);
				}
			});
			return inflate2;
		}
		
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onLoadMore() {
		if(flag.equals("1")){
			huoqudata(2);
		}else{
			huoqudata2(2);
		}
	}

	@Override
	public void onRefresh() {
		
		// A pull-to-refresh routes loadType 1, which resets paging and replaces the rows.
		if(flag.equals("1")){
			huoqudata(1);
		}else{
			huoqudata2(1);
		}
	}

	@SuppressWarnings("deprecation")
	private void onLoad() {
		if(flag.equals("1")){
			mlist.stopRefresh();
			mlist.stopLoadMore();
			mlist.setRefreshTime("刚刚");
		}else{
			mnews_list.stopRefresh();
			mnews_list.stopLoadMore();
			mnews_list.setRefreshTime("刚刚");
		}
	}
	//清空轮播图并重新加载数据
	public void xqgxdata() {
		for(int i=0;i<hash_help.size();i++)
				hash_help.put(i, "");
		pageIndex = mlifeviewpager.getCurrentItem();
		pageIndex = pageIndex+10;
		mlifeviewpager.setCurrentItem(pageIndex);
		flag = UserIdentity.getFlag();
		sspdata();
		if(flag.equals("1")){
			mlist.setPullLoadEnable(true);
			mlist.setXListViewListener(this);
			mlist.setVisibility(View.VISIBLE);
			mnews_list.setVisibility(View.INVISIBLE);
			mlist.setOnScrollListener(this);
			huoqudata(1);
		}else{
			mlist.setVisibility(View.INVISIBLE);
			mnews_list.setVisibility(View.VISIBLE);
			mnews_list.setPullLoadEnable(true);
			mnews_list.setXListViewListener(this);
			mnews_list.setOnScrollListener(this);
			huoqudata2(1);
		}
	}
	/**
	 * Needs more than two entries. Entry 1 is compared with the stored hdfbsj and entry 2 with
	 * cxfbsj; a mismatch shows hdxx1/hdxx3 (or hdxx2/hdxx4), and a match hides them. When xxsc is
	 * 1, the check runs at once.
	 */
	public void setxxiaox(ArrayList<String> llcollection){
		lists.clear();
		lists.addAll(llcollection);
		if(xxsc==1){
		if(lists.size()>2){
			HashMap<String, String> bySp2 = SharePerefenceUtils.getBySp(context, "userdata","XMBH");
			String xmbh = bySp2.get("XMBH");
			HashMap<String, String> ygbh = SharePerefenceUtils.getBySp(context,xmbh, "hdfbsj","cxfbsj");
			if(!lists.get(1).equals(ygbh.get("hdfbsj"))){
				hdxx1.setVisibility(View.VISIBLE);
				hdxx3.setVisibility(View.VISIBLE);
			 }else{
				 hdxx1.setVisibility(View.GONE);
				 hdxx3.setVisibility(View.GONE);
			 }
			if(!lists.get(2).equals(ygbh.get("cxfbsj"))){
				hdxx2.setVisibility(View.VISIBLE);
				hdxx4.setVisibility(View.VISIBLE);
			}else{
				hdxx2.setVisibility(View.GONE);
				hdxx4.setVisibility(View.GONE);
			}
		}
		}else{
			// Otherwise the check runs 1000 ms later on the active list's handler. It reads lists
			// when it runs, so a newer call made in between decides the result.
			if(flag.equals("1")){
				mlist.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(lists.size()>2){
						HashMap<String, String> bySp2 = SharePerefenceUtils.getBySp(context, "userdata","XMBH");
						String xmbh = bySp2.get("XMBH");
						HashMap<String, String> ygbh = SharePerefenceUtils.getBySp(context,xmbh, "hdfbsj","cxfbsj");
						if(!lists.get(1).equals(ygbh.get("hdfbsj"))){
							hdxx1.setVisibility(View.VISIBLE);
							hdxx3.setVisibility(View.VISIBLE);
						 }else{
							 hdxx1.setVisibility(View.GONE);
							 hdxx3.setVisibility(View.GONE);
						 }
						
						if(!lists.get(2).equals(ygbh.get("cxfbsj"))){
							hdxx2.setVisibility(View.VISIBLE);
							hdxx4.setVisibility(View.VISIBLE);
						}else{
							hdxx2.setVisibility(View.GONE);
							hdxx4.setVisibility(View.GONE);
						}
					}
				}
			}, 1000);
			}else{
				mnews_list.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(lists.size()>2){
							HashMap<String, String> bySp2 = SharePerefenceUtils.getBySp(context, "userdata","XMBH");
							String xmbh = bySp2.get("XMBH");
							HashMap<String, String> ygbh = SharePerefenceUtils.getBySp(context,xmbh, "hdfbsj","cxfbsj");
							if(!lists.get(1).equals(ygbh.get("hdfbsj"))){
								hdxx1.setVisibility(View.VISIBLE);
								hdxx3.setVisibility(View.VISIBLE);
							 }else{
								 hdxx1.setVisibility(View.GONE);
								 hdxx3.setVisibility(View.GONE);
							 }
							if(!lists.get(2).equals(ygbh.get("cxfbsj"))){
								hdxx2.setVisibility(View.VISIBLE);
								hdxx4.setVisibility(View.VISIBLE);
							}else{
								hdxx2.setVisibility(View.GONE);
								hdxx4.setVisibility(View.GONE);
							}
						}
					}
				}, 1000);
			}
		}
	}

	/**
	 * party and party1 open PartyActivity, and shop and shop1 open ShoppromoteActivity. Other ids
	 * start nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.party1:
			intent = new Intent(context,PartyActivity.class);
			break;
		case R.id.shop1:
			intent =new Intent(context,ShoppromoteActivity.class);
			break;
		case R.id.party:
			intent = new Intent(context,PartyActivity.class);
			break;
		case R.id.shop:
			intent =new Intent(context,ShoppromoteActivity.class);
			break;
		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both indicators get the position modulo 3 plus the fractional offset. For example, page
		// 1000 at offset 0.5 moves the dot halfway from index 1.
		mIndicatior.movePoint(position%3, positionOffset);
		mIndicatior1.movePoint(position%3, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		pageIndex = mlifeviewpager.getCurrentItem();
		pageIndex = mlifeviewpager1.getCurrentItem();
	}
	/**
	 * When the photo list stops at offset 0, the list is disabled and its header height is reset;
	 * any other state re-enables it.
	 */
	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// 0：停止滚动
		if (scrollState == 0 && getScrollY()==0) {
			mlist.setEnabled(false);
			mlist.resetHeaderHeight();
		}else{
			mlist.setEnabled(true);
		}
	}
	/**
	 * While the first or second row is at the top, the bar appears once the offset reaches height
	 * (half the display width). Further down it stays visible. The header's party and shop buttons
	 * stop taking clicks while the bar is shown.
	 */
	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int scrollY = getScrollY();
		if(firstVisibleItem==1 || firstVisibleItem==0){
			if(scrollY>=height){
				mtwobar.setVisibility(View.VISIBLE);
				mparty.setClickable(false);
				mshop.setClickable(false);
			}else{
				mtwobar.setVisibility(View.GONE);
				mparty.setClickable(true);
				mshop.setClickable(true);
			}
		}else{
			mtwobar.setVisibility(View.VISIBLE);
			mparty.setClickable(false);
			mshop.setClickable(false);
		}
	}
	//移动的距离
	public int getScrollY() {
		int height2=0;
		// 取空间中的第一个元素
		View c = mlist.getChildAt(0);
		if (c != null) {
			// 第一个元素到顶部的距离
			int firstVisiblePosition = mlist.getFirstVisiblePosition();
			int top = c.getTop();

			return -top + firstVisiblePosition * c.getHeight();

		}
		return height2;
	}
	/**
	 * Same estimate as getScrollY, for mnews_list.
	 */
	public int getScrollY2() {
		int height2=0;
		// 取空间中的第一个元素
		View c = mnews_list.getChildAt(0);
		if (c != null) {
			// 第一个元素到顶部的距离
			int firstVisiblePosition = mnews_list.getFirstVisiblePosition();
			int top = c.getTop();

			return -top + firstVisiblePosition * c.getHeight();

		}
		return height2;
	}

	/**
	 * News-list counterpart of the idle-at-top check, using getScrollY2.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getScrollY2()==0) {
			mnews_list.setEnabled(false);
			mnews_list.resetHeaderHeight();
		}else{
			mnews_list.setEnabled(true);
		}
	}

	/**
	 * News-list counterpart of onScroll, comparing against height1.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int scrollY = getScrollY2();
		Log.i("高度", "scrollY="+scrollY+"height1="+height+"firstVisibleItem="+firstVisibleItem);
		if(firstVisibleItem==1 || firstVisibleItem==0){
			if(scrollY>=height1){
				mtwobar1.setVisibility(View.VISIBLE);
				mparty1.setClickable(false);
				mshop1.setClickable(false);
			}else{
				mtwobar1.setVisibility(View.GONE);
				mparty1.setClickable(true);
				mshop1.setClickable(true);
			}
		}else{
			mtwobar1.setVisibility(View.VISIBLE);
			mparty1.setClickable(false);
			mshop1.setClickable(false);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Detaches the cached root from its container so that a later onCreateView can return it into
	 * a new one.
	 */
	@Override
	public void onDestroyView() {
		ViewGroup parent = (ViewGroup) inflate.getParent();
		parent.removeView(inflate);
		super.onDestroyView();
	
	}
	/**
	 * Rows reuse convertView through ViewHolder tags. FBNR is rendered as HTML, and the first
	 * eight characters of FBSJ become yyyy-MM-dd.
	 */
	class NewsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return news_collectionlist.size();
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
			if(convertView==null){
				viewholder = new ViewHolder();
				convertView = inflater.inflate(R.layout.homapageitem, null);
				viewholder.newstitle = (TextView) convertView.findViewById(R.id.newstitle);
				viewholder.newsnr = (TextView) convertView.findViewById(R.id.newsnr);
				viewholder.newstime = (TextView) convertView.findViewById(R.id.newstime);
				viewholder.newsimage = (ImageView) convertView.findViewById(R.id.newsimage);
				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			newsdata data = news_collectionlist.get(position);
			String fbbt = data.getFBBT();
			viewholder.newstitle.setText(fbbt);
			String clzt = data.getFBNR();
			viewholder.newsnr.setText(Html.fromHtml(clzt));
			String zhgxsj = data.getFBSJ();
			String shijian = zhgxsj.substring(0, 4)+"-"+zhgxsj.substring(4, 6)+"-"+zhgxsj.substring(6, 8);
			viewholder.newstime.setText(shijian);
			String cljgms = data.getTP();
			// The image path uses bySp, which initview captured, rather than rereading preferences
			// for each row.
			UILUtils.displayImage("http://www.community.example:8080/community/uploadFiles/uploadImgs/"+bySp.get("XMBH")+"/"+cljgms, viewholder.newsimage);
			return convertView;
		}
		
	}
/**
 * Holds the four child views of a homapageitem row and is stored as the row's tag, so getView
 * skips the findViewById lookups on reuse.
 */
public class ViewHolder{
		TextView newstitle;
		TextView newsnr;
		TextView newstime;
		ImageView newsimage;
	}
/**
 * Reports a single row, which getView fills with a freshly inflated nullitem layout.
 */
class NullAdapt extends BaseAdapter {
	@Override
	public int getCount() {
		return 1;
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
		View inflate2 = inflater.inflate(R.layout.nullitem, null);
		return inflate2;
	}
	}
}
