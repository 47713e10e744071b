/*
 * Lists the user's own posts in a staggered XListView, pages them by publish time, and lets a post
 * be opened or, after a long-press confirmation, deleted. huoqudata(1) loads from the current
 * time; huoqudata(2) continues from the last held post's FBSJ, 10 posts per request. The jiazai
 * flag allows only one list request at a time and is cleared in both callbacks. The adapter is
 * created on the first response that gets through. delete() hides the list while it runs, and on
 * success it calls huoqudata(1), whose response shows the list again.
 */
package tab4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.privatix.R;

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

import util.DialogUtils;
import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;
import util.emojiUtils;

public class MyreleaseActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,PLA_AbsListView.OnScrollListener {
	private XListView mmyrelease_list;
	/**
	 * Holds only the last parsed page; collectionlist accumulates everything the adapter shows.
	 */
	private ArrayList<photodata> collection=new ArrayList<photodata>();
	private ArrayList<photodata> collectionlist=new ArrayList<photodata>();
    private StaggeredAdapter adapter;
    private String xmbh;
	private int top=0;
	/**
	 * True while a list request is in flight; huoqudata does nothing while it is set.
	 */
	private boolean jiazai;
	/**
	 * Progress popup shown during a delete and dismissed in both of its callbacks.
	 */
	private PopupWindow jiaz;
	/**
	 * Anchor view for centring that popup.
	 */
	private RelativeLayout jzz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrelease);
		initTitleBar();
		initView();
	}
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		jzz = (RelativeLayout) this.findViewById(R.id.jzz);
		mmyrelease_list=(XListView) this.findViewById(R.id.pubuliu_myrelease);
		mmyrelease_list.setPullLoadEnable(true);
		mmyrelease_list.setXListViewListener(this);
		// Scroll callbacks go to onScrollStateChanged, which switches the list on or off depending
		// on whether it sits at the top.
		mmyrelease_list.setOnScrollListener(this);
		huoqudata(1);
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
	private void initTitleBar() {
		TextView title=(TextView) this.findViewById(R.id.title);
		title.setText("我的发布");
		
		HashMap<String, String> userdata=SharePerefenceUtils.getBySp(this, "userdata", "XMBH","ZHSJH");
		  //获取项目编号
		  xmbh=userdata.get("XMBH");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.myrelease, menu);
		return true;
	}
	@SuppressLint("SimpleDateFormat") 
	public void huoqudata(final int i){
		// 检查网络连接
		boolean NetConnected = NetUtils.isNetConnected(this);
		if (NetConnected) {
			if (!jiazai) {
				//加载锁
				jiazai=true;
				HashMap<String, String> userdata=SharePerefenceUtils.getBySp(this, "userdata", "XMBH","ZHSJH");
				Map<String, String> params = new HashMap<String, String>();
				
				String format="";
				SimpleDateFormat formats=new SimpleDateFormat("yyyyMMddHHmmss");
				//吧当前时间传递给Service
				final String dt=formats.format(new Date());
				// QSSJ is the time cursor: the current time on refresh, and on load-more the FBSJ
				// of the last held post, falling back to the current time when the list is empty.
				if(i==1){
					format =formats.format(new Date());
				}else{
				   int size=collectionlist.size();
				   if(size>0){
				     photodata data=   collectionlist.get(collectionlist.size() -1);//当前最后一条时间;
					 format=data.getFBSJ();
				   }else{
					   format =formats.format(new Date());
				   }
				}
				//XMBH,FBRSJH,ZHSJH,QSSJ,TS,FBRLX,DQSJ
				params.put("XMBH", userdata.get("XMBH"));
				params.put("FBRSJH", userdata.get("ZHSJH"));
				// FBRSJH takes the stored ZHSJH, while ZHSJH takes the phone value from the base
				// class.
				params.put("ZHSJH", phone);
				params.put("QSSJ", format);
				params.put("TS", "10");
				params.put("FBRLX", "2");
				params.put("DQSJ", dt);
				//数据签名
				String ciphertext=code+dt;
				String lmd5=MD5.getMessageDigest(ciphertext.getBytes());
				params.put("MD5", lmd5);
				HTTPUtils.postVolley("http://www.portal.example:8099/portal/app/app_ssplist.do", params, new VolleyListener() {
					@Override
					public void onResponse(String response) {
						try {
							String json = URLDecoder.decode(response, "utf-8");
							Log.e("111111133333333333", json);
							JSONArray array = new JSONArray(json);
							JSONObject jsonObject = array.getJSONObject(0);
							String status = jsonObject.getString("STATUS");
							if(i==1){
								// On refresh the list is cleared before the status is checked, so
								// an error status also empties it.
								collectionlist.clear();
							}
							if (status.equals("1")) {
								String DATA = jsonObject.getString("DATA");
								Log.e("DATA",DATA);
								Gson gson=new Gson();
								collection=gson.fromJson(DATA,new TypeToken<List<photodata>>(){}.getType());
								Log.e("collection", collection.size()+"ssssssssssssss");
								collectionlist.addAll(collection);
							}else{
								String err=jsonObject.getString("ERROR");
								ToastUtils.showerror(MyreleaseActivity.this, err, status);
							}
							// The list is made visible again here because a confirmed delete hides
							// it.
							mmyrelease_list.setVisibility(View.VISIBLE);
							jiazai=false;
							// The adapter is created on the first response that gets through, so
							// the list has no adapter until then.
							if (adapter == null) {
								adapter = new StaggeredAdapter(MyreleaseActivity.this,mmyrelease_list);
								mmyrelease_list.setAdapter(adapter);
								
							} else {
								adapter.notifyDataSetChanged();
							}
							onLoad();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							// A JSON parse failure goes through the network-error path, which
							// releases the lock and stops the indicators.
							onErrorResponse(null);
						}
					}
					@Override
					public void onErrorResponse(VolleyError error) {
						jiazai=false;
						mmyrelease_list.setVisibility(View.VISIBLE);
						onLoad();
					}
				});
			}
		}else{
			ToastUtils.show(MyreleaseActivity.this,"请连接网络");
			onLoad();
		}
	}
	/**
	 * Renders collectionlist into the staggered list. The constructor's context and list arguments
	 * are stored, but getView uses the outer activity directly.
	 */
	public class StaggeredAdapter extends BaseAdapter {
		private XListView mListView;
		private Context mContext;
		public StaggeredAdapter(Context context, XListView xListView) {
			super();
			this.mContext = context;
			mListView = xListView;
		}
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			
			     // Every call inflates a new row and ignores convertView, so no row view is
			     // reused.
			     convertView = getLayoutInflater().inflate(R.layout.item_icon, null);
			     RelativeLayout cardview=(RelativeLayout) convertView.findViewById(R.id.cv);
			     ImageView photoimage= (ImageView) convertView.findViewById(R.id.photoimage);
			     TextView phototype= (TextView) convertView.findViewById(R.id.phototype);
			     TextView phototitle= (TextView) convertView.findViewById(R.id.phototitle);
			     TextView phototime= (TextView) convertView.findViewById(R.id.phototime);
			     TextView yuedushu= (TextView) convertView.findViewById(R.id.yuedushu);
			     
			     final photodata data=collectionlist.get(position);
			     
			     HashMap<String, String> userdata=SharePerefenceUtils.getBySp(MyreleaseActivity.this, "userdata", "XMBH","ZHSJH");
			     String xmbh = userdata.get("XMBH");
			     String imgurl="http://www.portal.example:8080/portal/uploadFiles/uploadImgs/"+xmbh+"/"+data.getTP();
			     UILUtils.displayImage(imgurl, photoimage);
			     
			     String ssplx=data.getSSPLB();
			     // SSPLB must parse as an integer; 1 picks the first label and color, and any
			     // other number picks the second.
			     int typet=Integer.parseInt(ssplx);
   				 if(typet==1){
   					phototype.setText("帮帮忙");
   					phototype.setBackgroundColor(0xff1f691c);
   				 }else{
   					phototype.setText("社区分享");
   					phototype.setBackgroundColor(0xffee6911);
   				 }
   				 yuedushu.setText(data.getYDSL());
   				 String title=data.getSSPNR();
   				String cotrslpht = emojiUtils.UnfilterEmoji(title);
				phototitle.setText("                       "+cotrslpht);
				 String datastr=data.getFBSJ();
			     // Formats the first eight characters of FBSJ as year.month.day, so FBSJ needs at
			     // least eight characters.
			     String xiangq=datastr.substring(0, 4)+"."+datastr.substring(4,6)+"."+datastr.substring(6, 8);
			     phototime.setText(xiangq);
			     
			     //跳轉
			     cardview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Opens the post with its number, category and read count.
							Intent i =new Intent(MyreleaseActivity.this,HelpActivity.class);
							i.putExtra("SSPBH", data.getSSPBH());
							i.putExtra("SSPLB", data.getSSPLB());
							i.putExtra("YDSL",data.getYDSL() );
							startActivity(i);
						}
					});
                 cardview.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View arg0) {
							// Fades the whole window to 0.6 alpha while the confirm dialog is up;
							// both buttons restore it to 1.
							setDimAmount(0.6f);
							DialogUtils.showDialog(MyreleaseActivity.this,"删除消息" ,"是否删除该条内容", new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									// The list stays hidden until the delete's callbacks or the
									// refresh that follows a success make it visible.
									delete(data.getSSPBH());
									setDimAmount(1f);
									mmyrelease_list.setVisibility(View.GONE);
								
								}
							}, new DialogUtils.quxiaoListener() {
								
								@Override
								public void quxiao() {
									setDimAmount(1.0f);
								}
							});
							// Returning true consumes the long press, so the click listener does
							// not also fire.
							return true;
						}
					});
			     
			return convertView;
			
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
	}
	//进行删除操作
	@SuppressLint("SimpleDateFormat")
	public void delete(String sspbh){
		boolean NetConnected= NetUtils.isNetConnected(this);
		if(NetConnected){
			jiaz = PopUtils.jiaz(this,"正在删除");
			// The popup is anchored to jzz; jiaz is replaced on each delete, and the callbacks
			// dismiss the current one.
			jiaz.showAtLocation(jzz, Gravity.CENTER, 0, 0);
			HashMap<String, String> userdata=SharePerefenceUtils.getBySp(this, "userdata", "XMBH","ZHSJH");
			SimpleDateFormat formats=new SimpleDateFormat("yyyyMMddHHmmss");
			//吧当前时间传递给Service
			final String dt=formats.format(new Date());
			//XMBH,FBRSJH,ZHSJH,SSPBH,DQSJ,MD5
			Map<String, String> params = new HashMap<String, String>();
			params.put("XMBH", userdata.get("XMBH"));
			params.put("FBRSJH", userdata.get("ZHSJH"));
			params.put("ZHSJH", userdata.get("ZHSJH"));
			// Identifies the post to remove by its SSPBH.
			params.put("SSPBH", sspbh);
			params.put("DQSJ", dt);
			//数据签名
			String ciphertext=code+dt;
			String lmd5=MD5.getMessageDigest(ciphertext.getBytes());
			params.put("MD5", lmd5);
			HTTPUtils.postVolley("http://www.portal.example:8099/portal/app/app_ssp_del.do", params, new VolleyListener() {
				@Override
				public void onResponse(String response) {
					try {
						String json = URLDecoder.decode(response, "utf-8");
						Log.e("111111133333333333", json);
						JSONArray array = new JSONArray(json);
						JSONObject jsonObject = array.getJSONObject(0);
						String status = jsonObject.getString("STATUS");
						if (status.equals("1")) {
							ToastUtils.showtoast(MyreleaseActivity.this, "删除成功");
							// A successful delete reloads from the first page, so the removed post
							// disappears and the list is shown again when that response arrives.
							huoqudata(1);
						}else{
							String err=jsonObject.getString("ERROR");
							ToastUtils.showerror(MyreleaseActivity.this, err, status);
							mmyrelease_list.setVisibility(View.VISIBLE);
						}
						jiaz.dismiss();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						onErrorResponse(null);
					}
				}
				@Override
				public void onErrorResponse(VolleyError error) {
					jiaz.dismiss();
					mmyrelease_list.setVisibility(View.VISIBLE);
					// A network failure restores the list and reports the failure; the list
					// contents stay as they were.
					ToastUtils.showtoast(MyreleaseActivity.this,"删除失败");
				}
			});
		}else{
			ToastUtils.show(MyreleaseActivity.this,"请连接网络");
			// Without a connection no request is sent, and the list is shown again since the
			// confirm handler hid it.
			mmyrelease_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the window alpha, which fades the whole activity rather than a backdrop, and adds the
	 * blur-behind flag on every call without ever clearing it.
	 */
	private void setDimAmount(float dim) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = dim;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	}

	@Override
	public void onLoadMore() {
		huoqudata(2);
	}
	@Override
	public void onRefresh() {
		huoqudata(1);
	}
	private void onLoad() {
		mmyrelease_list.stopRefresh();
		mmyrelease_list.stopLoadMore();
		mmyrelease_list.setRefreshTime("刚刚");
	}
	@Override
	public void onScroll(PLA_AbsListView arg0, int arg1, int arg2, int arg3) {}
	@Override
	public void onScrollStateChanged(PLA_AbsListView arg0, int arg1) {
		 // When scrolling stops at the very top, the list is disabled and its header height is
		 // reset; any other scroll state enables it again.
		 if(arg1 == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getScrollY() == 0){
	    	  this.mmyrelease_list.setEnabled(false);
	    	  mmyrelease_list.resetHeaderHeight();
	      }
	      else{
	    	  this.mmyrelease_list.setEnabled(true);
	      }
	} 
	/**
	 * Estimates the scroll offset as the rows above the first visible one times the first child's
	 * height, minus that child's top. First visible 3, height 200 and top -50 give 650; an empty
	 * list gives 0.
	 */
	public int getScrollY() {
	    View c = mmyrelease_list.getChildAt(0);
	    if (c == null) {
	        return 0;
	    }
	    int firstVisiblePosition = mmyrelease_list.getFirstVisiblePosition();
	    int top = c.getTop();
	    return -top + firstVisiblePosition * c.getHeight() ;
	}
	
}
