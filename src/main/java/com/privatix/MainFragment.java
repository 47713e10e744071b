/*
 * Builds the home tab: a grid of service categories under a header that holds a looping image
 * carousel, five shortcut buttons and three badge views. initView wires the header and both
 * adapters. huoqudata then fills hash_help with up to three carousel image names, and
 * huoqufuwudata fills collection with categories; each comes from the server or, offline, from
 * local storage. Both server calls sign their request with an MD5 of stored userdata values plus
 * the current time. The host calls setxxiaox to toggle the badges and xqgx to clear and reload
 * everything.
 */
package com.privatix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.fuwushangjiadata;

import dbdata.DBUtilslife;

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

import tab1.CleaningActivity;
import tab1.FeedchaActivity;
import tab1.PaydatachooseActivity;
import tab1.PropertynoticeActivity;
import tab1.RentalActivity;
import tab1.UprepairActivity;

import util.HTTPUtils;
import util.HeaderGridView;
import util.MD5;
import util.NetUtils;
import util.SharePerefenceUtils;
import util.UILUtils;
import util.VolleyListener;
import util.view.Indicatior;

public class MainFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private View inflate;
	private LayoutInflater inflater;
	private Context context;
	private MyAdapter adapter;
	/**
	 * Read fresh on every adapter and click call, so reassigning it, as both loaders do, is picked
	 * up after notifyDataSetChanged.
	 */
	private ArrayList<fuwushangjiadata> collection=new ArrayList<fuwushangjiadata>();
	private Indicatior mIndicatior;
	private ViewPager mlifeviewpager;

	/**
	 * True while the user drags the pager; the auto-advance runnable skips its step then.
	 */
	private boolean misauto;
	private int yeshu;
	/**
	 * Carousel image names keyed 0 to 2; instantiateItem picks the entry at the page position
	 * modulo the map's size.
	 */
	HashMap<Integer, String> hash_help=new HashMap<Integer, String>();
	/**
	 * Refreshed in onStart and placed into each carousel image path.
	 */
	private String xmbh;

	private TextView mainxx1,mainxx2,mainxx3;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The inflated view is kept across view destruction, so it is detached from its old parent
		// here; a view can have only one parent, so returning it again from onCreateView needs
		// this.
		ViewGroup vg=(ViewGroup)inflate.getParent();
		vg.removeView(inflate);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and wires the tree only once; later calls reuse the same views and state.
		if(inflate==null){
			inflate=inflater.inflate(R.layout.fragment_main, container,false);
			context=getActivity();
			this.inflater=inflater;
			initView();
		}
		return inflate;
	}
	private void initView() {
		final HeaderGridView mListView=(HeaderGridView) inflate.findViewById(R.id.headergridview);
		final View headview=inflater.inflate(R.layout.headmainfragment, null);
		mListView.addHeaderView(headview);
		
		adapter=new MyAdapter();
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 3 belong to the header row in this grid, so position 4 maps to
				// collection index 0 and position 7 maps to index 3.
				final fuwushangjiadata mfuwushangjiadata=collection.get(position-4);
				Intent intent=new Intent(context,CleaningActivity.class);
				intent.putExtra("SJLXBH", mfuwushangjiadata.getSJLXBH());
				intent.putExtra("SJLXMC", mfuwushangjiadata.getSJLXMC());
				startActivity(intent);
			}
		});
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Ad area height is half the screen width, e.g. 1080 px wide gives 540 px.
		int w = display.getWidth();
		RelativeLayout maingg=(RelativeLayout) headview.findViewById(R.id.maingg);
		LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)maingg.getLayoutParams();
		param.height=w/2;
		maingg.setLayoutParams(param);
		headview.findViewById(R.id.ll_twobar).setVisibility(View.GONE);
		headview.findViewById(R.id.mainhead).setVisibility(View.VISIBLE);
		
		headview.findViewById(R.id.pay).setOnClickListener(this);
		headview.findViewById(R.id.repair).setOnClickListener(this);
		headview.findViewById(R.id.complaints).setOnClickListener(this);
		headview.findViewById(R.id.message).setOnClickListener(this);
		headview.findViewById(R.id.rental).setOnClickListener(this);
		mainxx1=(TextView) headview.findViewById(R.id.mainxx1);
		mainxx2=(TextView) headview.findViewById(R.id.mainxx2);
		mainxx3=(TextView) headview.findViewById(R.id.mainxx3);
		
		mIndicatior=(Indicatior) headview.findViewById(R.id.indicatior1);
		mlifeviewpager=(ViewPager) headview.findViewById(R.id.lifeitem);
		mlifeviewpager.setOnPageChangeListener(this);
		getChildFragmentManager();
		// Reports 5000 pages so the user can swipe a long way in either direction; each page index
		// is folded onto the available images by modulo.
		mlifeviewpager.setAdapter(new PagerAdapter() {

			/**
			 * 销毁预加载以外的View对象, 会把需要销毁的对象的索引位置传进来就是position
			 */
			@Override
			public void destroyItem(View container, int position, Object object) {
				mlifeviewpager.removeView((View)object);

			}



			/**
			 * 创建要显示的条目
			 */
			@Override
			public Object instantiateItem(View container, int position) {
				// With three names, position 1000 gives 1000 % 3 = 1, so hash_help entry 1 is
				// shown; before any names are loaded the index still uses modulo 3.
				int a=position%3;
				if(hash_help.size()!=0)
				{
			    	a=position%hash_help.size();
				}
				View inflate=inflater.inflate(R.layout.lifeyue, null);
				ImageView image1=(ImageView)inflate.findViewById(R.id.imageView1);
				UILUtils.displayImage("http://www.server.example:8080/app/uploadFiles/uploadImgs/"+xmbh+"/"+hash_help.get(a),image1);
				// Pages are added directly to the pager and removed in destroyItem;
				// isViewFromObject matches them by identity.
				mlifeviewpager.addView(inflate);
				return inflate;
			}



			/**
			 * 判断初始化的View和instantiateItem返回值的关系
			 */
			@Override
			public boolean isViewFromObject(View view, Object object) {
				//view:是ViewPager加载添加条目, 
				//object:是instantiateItem方法返回的结果
				return view==object;
			}


			/**
			 * 告诉ViewPager总共有多少个条目
			 */
			@Override
			public int getCount() {
				return 5000;
			}

		});
		// Every 3000 ms the pager advances one page unless a drag is in progress, then the
		// runnable reposts itself so the loop continues.
		mlifeviewpager.postDelayed(new Runnable() {
			@Override
			public void run() {
				//如果不是手动滚动,就直接切换到下一页
				if(!misauto){
					yeshu = mlifeviewpager.getCurrentItem();//获取当前的页号
					yeshu = yeshu+1;
					mlifeviewpager.setCurrentItem(yeshu);
				}
				mlifeviewpager.postDelayed(this, 3000);
			}
		}, 3000);
		// Starting at 999 leaves room to swipe backward, and 999 % 3 = 0, so the first image and
		// the first indicator dot line up.
		mlifeviewpager.setCurrentItem(999);
		// The loaders run after both adapters exist because their callbacks call
		// notifyDataSetChanged and setCurrentItem.
		huoqudata();
		huoqufuwudata();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reads XMBH each time the fragment starts, so pages instantiated later use the current
		// value.
		HashMap<String, String> mhash=SharePerefenceUtils.getBySp(context, "userdata","XMBH", "ZHSJH");
		xmbh = mhash.get("XMBH");
	}
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return collection.size();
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
			// Inflates and looks up children only for a new cell; recycled cells reuse the
			// ViewHolder stored in their tag.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.mainfragmentitem,null);
				holder.fwlbtp=(ImageView) convertView.findViewById(R.id.fwlbtp);
				holder.fwlbmc=(TextView) convertView.findViewById(R.id.fwlbmc);

				convertView.setTag(holder);
			}else{
				holder =(ViewHolder)convertView.getTag();
			}

			fuwushangjiadata mfuwushangjiadata=collection.get(position);

			holder.fwlbmc.setText(mfuwushangjiadata.getSJLXMC());
			UILUtils.displayImage("http://www.server.example:8080/app/uploadFiles/uploadImgs/TP/"+mfuwushangjiadata.getTP(), holder.fwlbtp);

			return convertView;
		}
	}
	public class ViewHolder{
		public ImageView fwlbtp;
		public TextView fwlbmc;
	}




	@Override
	public void onPageScrollStateChanged(int state) {
		//触摸或者滚动状态改变会调用的方法, 记录当前是否手动滚动,需要在选择的时候更新状态

		switch (state) {
		// A drag pauses auto-advance and reaching idle resumes it; settling leaves the flag as it
		// was.
		case ViewPager.SCROLL_STATE_DRAGGING://滚动状态
			misauto = true;//标识手动滚动
			break;
		case ViewPager.SCROLL_STATE_IDLE://空闲状态
			misauto = false;//标识非手动滚动
			break;
		case ViewPager.SCROLL_STATE_SETTLING://确定状态
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The indicator always works over three dots, e.g. position 1001 halfway through a swipe
		// passes 2 and 0.5.
		mIndicatior.movePoint(position%3, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onClick(View v) {
		// Only the five header shortcuts produce an intent, and any other id starts nothing; most
		// pass an empty laiyuan extra, and complaints also passes type 1.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.pay:
			intent=new Intent(context, PaydatachooseActivity.class);
			break;
		case R.id.repair:
			intent=new Intent(context,UprepairActivity.class);
			intent.putExtra("laiyuan", "");
			break;
		case R.id.complaints:
			intent=new Intent(context, FeedchaActivity.class);
			intent.putExtra("laiyuan", "");
			intent.putExtra("type", "1");
			break;
		case R.id.message:
			intent=new Intent(context, PropertynoticeActivity.class);
			intent.putExtra("laiyuan", "");
			break;
		case R.id.rental:
			intent=new Intent(context, RentalActivity.class);
			intent.putExtra("laiyuan", "");
			break;

		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}

	}
	/**
	 * 获取广告数据
	 */
	private void huoqudata() {
		boolean isNetConnected = NetUtils.isNetConnected(context);
		// Offline, restores the three names that qingqiudata saved as sytp0 to sytp2 in the
		// preference file named by the project value.
		if(!isNetConnected){
			String xmbh = SharePerefenceUtils.getBySp(context, "userdata", "XMBH").get("XMBH");
			HashMap <String,String> xx = SharePerefenceUtils.getBySp(context, xmbh, "sytp0","sytp1","sytp2");
			for(int j = 0; j <3;j++){
				String tpdz= xx.get("sytp"+j);
				hash_help.put(j, tpdz);
			}
			// Jumping ten pages moves past the pages already built with the old names, so
			// instantiateItem runs again and loads the new images.
			yeshu = mlifeviewpager.getCurrentItem();//获取当前的页号
			yeshu = yeshu+10;
			mlifeviewpager.setCurrentItem(yeshu);
			return;
		}
		qingqiudata();

	}

	private void qingqiudata() {
		HashMap<String, String> mhash=SharePerefenceUtils.getBySp(context, "userdata","XMBH","ZHSJH", "DLMM");
		// Signature: the stored ZHSJH and DLMM strings plus the time as yyyyMMddHHmmss, hashed
		// with MD5; the same time string is also sent as DQSJ.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String longtime = sDateFormat.format(new Date());
		String zhsjhhelp=mhash.get("ZHSJH");
		String dlmm=mhash.get("DLMM");

		String ss=zhsjhhelp+dlmm+longtime;
		String code = MD5.getMessageDigest(ss.getBytes());

		Map<String, String> map=new HashMap<String, String>();
		String xmbh=mhash.get("XMBH");
		map.put("XMBH",xmbh);
		map.put("ZHSJH",zhsjhhelp);
		map.put("GGLX","2");
		map.put("DQSJ",longtime);
		map.put("MD5",code);
		HTTPUtils.postVolley("http://www.server.example:8099/app/app/app_add_pic", map, new VolleyListener() {

			// Network errors are ignored, so the pager keeps whatever it already shows.
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}

			@Override
			public void onResponse(String response) {
				try {
					// The body is URL-decoded as UTF-8 and parsed as a JSON array, and only its
					// first object is read; STATUS 1 means DATA holds the images.
					String string = URLDecoder.decode(response, "utf-8");
					JSONArray mJSONArray2=new JSONArray(string);
					JSONObject mJSONObject = mJSONArray2.getJSONObject(0);
					String status = mJSONObject.getString("STATUS");
					if(status.equals("1")){

						JSONArray array = mJSONObject.getJSONArray("DATA");
						Map<String, String> tophash=new HashMap<String, String>();
						// Takes exactly the first three DATA entries and stores each TPDZ both in
						// hash_help and as sytp0 to sytp2; fewer entries throw JSONException,
						// which is only logged, after the earlier ones are set and before anything
						// is saved.
						for(int i=0;i<3;i++){

							JSONObject jsonObject = array.getJSONObject(i);
							String tpdz = jsonObject.getString("TPDZ");
							hash_help.put(i,tpdz);
							tophash.put("sytp"+i, tpdz);
						}
						SharePerefenceUtils.saveBySp(context, xmbh, tophash);
						yeshu = mlifeviewpager.getCurrentItem();//获取当前的页号
						yeshu = yeshu+10;
						mlifeviewpager.setCurrentItem(yeshu);
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
 
	}

	/**
	 * 首页服务数据
	 */
	private void huoqufuwudata() {
		boolean isNetConnected = NetUtils.isNetConnected(context);
		// Online fetches the categories; offline shows the list from DBUtilslife.cha instead.
		if(isNetConnected){
			qingqiufuwudata();
		}else{
			collection = DBUtilslife.cha();
			adapter.notifyDataSetChanged();
		}

	}
	private void qingqiufuwudata() {
		HashMap<String, String> mhash=SharePerefenceUtils.getBySp(context, "userdata","XMBH","ZHSJH", "DLMM");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String longtime = sDateFormat.format(new Date());
		String zhsjhhelp=mhash.get("ZHSJH");
		String dlmm=mhash.get("DLMM");

		String ss=zhsjhhelp+dlmm+longtime;
		String code = MD5.getMessageDigest(ss.getBytes());

		Map<String, String> map=new HashMap<String, String>();
		String xmbh=mhash.get("XMBH");
		map.put("XMBH",xmbh);
		map.put("ZHSJH",zhsjhhelp);
		map.put("DQSJ",longtime);
		map.put("MD5",code);
		HTTPUtils.postVolley("http://www.server.example:8099/app/app/app_shfwlb_list", map, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}

			@Override
			public void onResponse(String response) {
				try {
					String string = URLDecoder.decode(response, "utf-8");
					JSONArray mJSONArray2=new JSONArray(string);
					JSONObject mJSONObject = mJSONArray2.getJSONObject(0);
					String status = mJSONObject.getString("STATUS");
					if(status.equals("1")){
						// DATA is read as a raw string and mapped by Gson into a list of category
						// objects, which replaces collection, is passed to DBUtilslife.zeng and
						// then shown.
						String data = mJSONObject.getString("DATA");
						Gson gson=new Gson();
						collection = gson.fromJson(data,new TypeToken<List<fuwushangjiadata>>(){}.getType());
						DBUtilslife.zeng(collection);
						adapter.notifyDataSetChanged();
					}											
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	public void setxxiaox(ArrayList<String> maincollection) {
		// Needs at least four entries; shorter lists change nothing.
		if(maincollection.size()>3){

			String xmbh = SharePerefenceUtils.getBySp(context, "userdata", "XMBH").get("XMBH");
			HashMap<String, String> xx = SharePerefenceUtils.getBySp(context, xmbh, "ggfbsj");
			// Entry 0 differing from the stored ggfbsj shows mainxx3, entry 1 other than 0 shows
			// mainxx1, and mainxx2 hides only when entries 2 and 3 are both 0.
			if(!maincollection.get(0).equals(xx.get("ggfbsj"))){
				mainxx3.setVisibility(View.VISIBLE);
			}else{
				mainxx3.setVisibility(View.GONE);
			}
			if(!maincollection.get(1).equals("0")){
				mainxx1.setVisibility(View.VISIBLE);
			}else{
				mainxx1.setVisibility(View.GONE);
			}
			if(maincollection.get(2).equals("0")&&maincollection.get(3).equals("0")){
				mainxx2.setVisibility(View.GONE);
			}else{
				mainxx2.setVisibility(View.VISIBLE);

			}
		}
	}
	public void xqgx() {
		// Clears the grid and blanks each image name, then jumps ten pages so the carousel shows
		// empty images until both loaders refill them.
		collection.clear();
		adapter.notifyDataSetChanged();
		for(int i = 0;i<hash_help.size();i++){
		hash_help.put(i, "");
		}
		yeshu = mlifeviewpager.getCurrentItem();
		yeshu = yeshu+10;
		mlifeviewpager.setCurrentItem(yeshu);
		huoqudata();
		huoqufuwudata();
	}
}
