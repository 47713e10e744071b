/*
 * Shows the detail page of one repair or complaint ticket. The submitter's text, time and photos
 * arrive as intent extras, and the ticket's handling history is fetched from the server once the
 * views exist. initView wires the views and calls huoqudata, whose callback fills collection,
 * splits it into the service-desk list and the later-steps list, paints the rating stars, and
 * calls chulidata to light the progress bar from the last record's CLZT. When that last record has
 * CLZT "5" and no PJDJ, the advice button opens a rating popup. Its stars set pjdj, and its
 * confirm button posts the rating through fuwupj, which closes the page on success.
 */
package tab1;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.ImagexqActivity;
import com.privatix.R;

import data.uprepairxqdata;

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

import util.CircularImage;
import util.HTTPUtils;
import util.ListViewForScrollView;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;
import util.emojiUtils;

public class XiangqingActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout shouli1;
	private LinearLayout shouli2;
	private LinearLayout type3;
	private String gdh;
	/**
	 * Every handling record of the ticket in server order, replaced wholesale by huoqudata; its
	 * last entry is treated as the current state by onClick, chulidata and the star display.
	 */
	private ArrayList<uprepairxqdata> collection=new ArrayList<uprepairxqdata>();
	private kflistMyAdapter kflistadapter;
	/**
	 * Holds at most one record: the first in collection whose CLZT is "2", shown by kefulist.
	 */
	private ArrayList<uprepairxqdata> collectionkefu=new ArrayList<uprepairxqdata>();
	private TextView phone2;
	/**
	 * Non-null once popwindow has built the rating popup, until the back key clears it.
	 */
	private PopupWindow pop;//评论
	private TextView time3;
	private TextView time2;
	private TextView name3;
	/**
	 * CLZT of the last record, null until huoqudata succeeds with a non-empty list; chulidata
	 * returns early on null.
	 */
	private String clzt;
	private TextView phone1;
	private GridView baoxiugrid;
	private String xmbh;
	/**
	 * File names of the grid photos, taken from TP1–TP4 with empty values dropped, so a grid
	 * position counts only non-empty photos.
	 */
	private ArrayList<String> tP=new ArrayList<String>();
	private TextView name1;
	private TextView name2;
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView t6;
	private TextView t7;
	private TextView t8;
	/**
	 * Records after the service-desk one whose CLZT isn't "1", shown in listView1.
	 */
	private ArrayList<uprepairxqdata> collectionyg=new ArrayList<uprepairxqdata>();
	private listMyAdapter listadapter;
	private String type;
	/**
	 * Holds the TP5–TP8 extras as they arrive, empty ones included, and is handed to
	 * ImagexqActivity as TP0–TP3.
	 */
	private String[] datP=new String[4];
	/**
	 * Stars inside the rating popup, filled by popwindow; setxing must not run before then.
	 */
	private ImageView[] btn = new ImageView[5]; // 得到各个按钮
	private TextView pingjiatext;
	/**
	 * True while a rating request is in flight, so further taps on the confirm button send
	 * nothing; the error, failure and success paths set it back to false.
	 */
	private boolean can;
	/**
	 * Loading popup shown during a rating request and dismissed in the response callbacks.
	 */
	private PopupWindow jiaz;
	private EditText pjcontent;
	/**
	 * Chosen rating as text "0"–"5", where "0" means none picked; reset to "0" on cancel and after
	 * a successful post.
	 */
	private String pjdj="0";
	/**
	 * Read-only stars on the page showing the ticket's saved rating, painted by xsxing.
	 */
	private ImageView btn1[]=new ImageView[5];
	private TextView madvice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views. initView must also precede
		// initTitleBar, which reads the type that initView takes from the intent.
		setContentView(R.layout.activity_xiangqing);
		// 初始化视图
		initView();
		// 初始化titlebar
		initTitleBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key marks it consumed, whether it closed the popup or the
		// page; other keys defer to the superclass.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 有弹窗时先关闭弹窗，否则关闭页面
			if (pop != null) {
				pop.dismiss();
				pop = null;
			} else {
				finish();
			}
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}
	private void initView() {
		// Reads the project number, account phone and avatar file name saved under "userdata", so
		// the avatar shown is the current account's, not one from the intent.
		HashMap<String, String> map = SharePerefenceUtils.getBySp(XiangqingActivity.this,
				"userdata", "XMBH", "ZHSJH", "ZHTXURL");
		xmbh = map.get("XMBH");
		Intent intent = getIntent();
		gdh = intent.getStringExtra("GDH");//获取工单号
		String fyr = intent.getStringExtra("FYR");//获取姓名
		String sjms = intent.getStringExtra("SJMS");//故障描述
		String tjsj = intent.getStringExtra("TJSJ");
		String tp1 = intent.getStringExtra("TP1");
		String tp2 = intent.getStringExtra("TP2");
		String tp3 = intent.getStringExtra("TP3");
		String tp4 = intent.getStringExtra("TP4");
		String tp5 = intent.getStringExtra("TP5");
		String tp6 = intent.getStringExtra("TP6");
		String tp7 = intent.getStringExtra("TP7");
		String tp8= intent.getStringExtra("TP8");
		// TP5–TP8 are kept verbatim for the image viewer, while TP1–TP4 below feed the grid.
		datP[0]=tp5;
		datP[1]=tp6;
		datP[2]=tp7;
		datP[3]=tp8;
		type = intent.getStringExtra("type");//type=0报修，1建议
		Log.e("55555555", tp1);
		// equals is called on each of TP1–TP4, so these extras must be present, possibly as empty
		// strings; each empty one is skipped. Example: TP1 "a.jpg", TP2 "", TP3 "b.jpg", TP4 ""
		// leaves tP as [a.jpg, b.jpg] and a two-cell grid.
		if(!tp1.equals("")){
			tP.add(tp1);
		}
		if(!tp2.equals("")){
			tP.add(tp2);
		}
		if(!tp3.equals("")){
			tP.add(tp3);
		}
		if(!tp4.equals("")){
			tP.add(tp4);
		}
		ImageView xs1=(ImageView) findViewById(R.id.xs1);
		ImageView xs2=(ImageView) findViewById(R.id.xs2);
		ImageView xs3=(ImageView) findViewById(R.id.xs3);
		ImageView xs4=(ImageView) findViewById(R.id.xs4);
		ImageView xs5=(ImageView) findViewById(R.id.xs5);
		btn1[0]=xs1;
		btn1[1]=xs2;
		btn1[2]=xs3;
		btn1[3]=xs4;
		btn1[4]=xs5;
		for(int i=0;i<btn1.length;i++){
			btn1[i].setOnClickListener(this);
		}
		pingjiatext=(TextView) findViewById(R.id.pingjiatext);
		// 响应返回按钮点击事件
		View back = findViewById(R.id.back);
		back.setOnClickListener(this);
		// 填充数据
		baoxiugrid = (GridView) findViewById(R.id.baoxiugrid);
		GridAdapter adapter = new GridAdapter();
		baoxiugrid.setAdapter(adapter);
		baoxiugrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(XiangqingActivity.this,ImagexqActivity.class);
				// Passes all four datP entries under keys TP0–TP3, plus the tapped grid position
				// as TPtype.
				for(int i=0;i<datP.length;i++){
					intent.putExtra("TP"+i, datP[i]);
				}
				intent.putExtra("TPtype", position);
				startActivity(intent);
			}
		});
		// Delayed half a second so the grid has been laid out and getWidth returns its real width
		// rather than 0.
		baoxiugrid.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 得到gridview的宽度
				int with = baoxiugrid.getWidth();
				// 得到gridview的LayoutParams
				LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) baoxiugrid
						.getLayoutParams();
				// Height is one third of the width per row: one row for up to three photos, two
				// rows for four. A width of 900 gives 300 or 600.
				if (tP.size() > 3) {
					ll.height = 2 * with / 3;
				} else {
					ll.height = with / 3;
				}
				baoxiugrid.setLayoutParams(ll);
			}
		}, 500);
		
		//显示个人信息
		CircularImage bgrimage=(CircularImage) findViewById(R.id.bgrimage);
		UILUtils.displayImagetx("http://www.service.example:8080/service/uploadFiles/uploadImgs/TX/"+map.get("ZHTXURL"), bgrimage);
		((TextView) findViewById(R.id.bgrname)).setText(fyr);
		((TextView) findViewById(R.id.bgrtime)).setText(tjsj);
		TextView bgrnr=(TextView) findViewById(R.id.bgrnr);
		String UnfilterEmoji = emojiUtils.UnfilterEmoji(sjms);
		bgrnr.setText(UnfilterEmoji);
		 madvice = (TextView) findViewById(R.id.advice);
		madvice.setOnClickListener(this);
		 t1 = (TextView) findViewById(R.id.t1);
		 t2 = (TextView) findViewById(R.id.t2);
		 t3 = (TextView) findViewById(R.id.t3);
		 t4 = (TextView) findViewById(R.id.t4);
		 t5 = (TextView) findViewById(R.id.t5);
		 t6 = (TextView) findViewById(R.id.t6);
		 t7 = (TextView) findViewById(R.id.t7);
		 t8 = (TextView) findViewById(R.id.t8);
		 // t1–t3 form the first progress step and are always highlighted; chulidata lights t4–t6
		 // and t7–t8 later according to the last record's CLZT.
		 t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.chenground));
		 t2.setBackgroundColor(getResources().getColor(R.color.cheng));
		 t3.setTextColor(getResources().getColor(R.color.cheng));
		
		ListViewForScrollView mListView = (ListViewForScrollView) findViewById(R.id.listView1);
		listadapter = new listMyAdapter();
		mListView.setAdapter(listadapter);
		ListView mkefulist=(ListView) findViewById(R.id.kefulist);
		kflistadapter=new kflistMyAdapter();
		mkefulist.setAdapter(kflistadapter);
		// Fetched last, because its callback writes into the adapters and views set up above.
		huoqudata();
	}

	private void initTitleBar() {
	
		TextView zhu_title = (TextView) findViewById(R.id.title);
		// type must be non-null; "0" picks the repair title and any other value the
		// complaint/suggestion title.
		if (type.equals("0")) {
			zhu_title.setText("报修详情");
		} else {
			zhu_title.setText("投诉建议详情");
		}
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.xiangqing, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Serves both the page's views and the rating popup's views, since popwindow registers
		// this activity on its stars and buttons.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			// Ignored while a rating request is pending.
			if(!can){
				fuwupj();
			}
			break;
		case R.id.advice:
			// The rating popup opens only when the last record has CLZT "5" and an empty PJDJ;
			// otherwise the tap does nothing. A new popup is built on every such tap.
			if(collection.size()>0){
				uprepairxqdata data=collection.get(collection.size()-1);
				String clzt=data.getCLZT();
				String pldj=data.getPJDJ();
				if(clzt.equals("5")&&pldj.equals("")){
					popwindow();
					pop.showAtLocation(madvice, Gravity.CENTER, 0, 0);
				}
			}
			break;
		case R.id.xing1:
			setxing(1);
			// Each star repaints the popup stars up to itself and stores its own number as the
			// rating.
			pjdj="1";
			break;
		case R.id.xing2:
			setxing(2);
			pjdj="2";
			break;
		case R.id.xing3:
			setxing(3);
			pjdj="3";
			break;
		case R.id.xing4:
			setxing(4);
			pjdj="4";
			break;
		case R.id.xing5:
			setxing(5);
			pjdj="5";
			break;
		case R.id.quxiao:
			// Cancel clears the chosen rating and hides the popup; pop itself stays non-null.
			pjdj="0";
			pop.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Fills popup stars 0..j-1 and empties the rest, so j must be 0–5. Example: j=3 selects stars
	 * one to three and leaves four and five unselected.
	 */
	private void setxing(int j) {
		for (int i = 0; i < j; i++) {
			btn[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.star_select));
		}
		for (int i = j; i < btn.length; i++) {
			btn[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.star_unselect));
		}
	}
	/**
	 * Same painting as setxing, but on the page's read-only stars btn1; used to show a saved or
	 * just-posted rating.
	 */
	private void xsxing(int j) {
		for (int i = 0; i < j; i++) {
			btn1[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.star_select));
		}
		for (int i = j; i < btn1.length; i++) {
			btn1[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.star_unselect));
		}
	}
	// 评价
	private void popwindow() {
		// Builds a fresh full-screen popup on each call, pointing btn and pjcontent at the new
		// views; the caller is responsible for showing it.
		View view = getLayoutInflater().inflate(R.layout.poppingfen, null);
		// 找到popwindow各个控件看是否点击到
		ImageView xing1 = (ImageView) view.findViewById(R.id.xing1);
		ImageView xing2 = (ImageView) view.findViewById(R.id.xing2);
		ImageView xing3 = (ImageView) view.findViewById(R.id.xing3);
		ImageView xing4 = (ImageView) view.findViewById(R.id.xing4);
		ImageView xing5 = (ImageView) view.findViewById(R.id.xing5);
		pjcontent=(EditText)view.findViewById(R.id.pjcontent);
		btn[0] = xing1;
		btn[1] = xing2;
		btn[2] = xing3;
		btn[3] = xing4;
		btn[4] = xing5;
		for (int i = 0; i < btn.length; i++) {
			btn[i].setOnClickListener(this);
		}
		view.findViewById(R.id.ok).setOnClickListener(this);
		view.findViewById(R.id.quxiao).setOnClickListener(this);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		// The background drawable plus focusable lets the popup take touch and key input,
		// including typing into pjcontent.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
	}

	private void fuwupj() {
		// Sends only when a network is present; otherwise it shows a toast and can stays false.
		boolean net = NetUtils.isNetConnected(this);
		if (net) {
			// Set before the request so repeated taps on the confirm button are ignored until a
			// callback resets it.
			can=true;
			jiaz=PopUtils.jiaz(this, "请稍等");
			jiaz.showAtLocation(pingjiatext, Gravity.CENTER, 0, 0);
			HashMap<String, String> map = SharePerefenceUtils.getBySp(XiangqingActivity.this,
					"userdata", "ZHSJH", "XMBH");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String format = sdf.format(new Date());
			Map<String , String> data=new HashMap<String, String>();
			data.put("XMBH", map.get("XMBH"));
			// FYRSJH and ZHSJH both carry the account phone stored under ZHSJH.
			data.put("FYRSJH", map.get("ZHSJH"));
			data.put("GDH", gdh);
			data.put("PJDJ", pjdj);
			// Emoji in the comment are encoded with filterEmoji before sending; pingjiatext later
			// shows the text decoded with UnfilterEmoji.
			String PJNR = emojiUtils.filterEmoji(pjcontent.getText().toString());
			data.put("PJNR", PJNR);
			data.put("DQSJ", format);
			data.put("ZHSJH", map.get("ZHSJH"));
			// Signs the request with the MD5 of code followed by the 14-digit yyyyMMddHHmmss
			// timestamp also sent as DQSJ, so both use the same format value.
			data.put("MD5", MD5.getMessageDigest((code+format).getBytes()));
			HTTPUtils.postVolley("http://www.service.example:8099/service/app/app_tsbxpj", data,
					new VolleyListener() {
						// 请求错误的类
						@Override
						public void onErrorResponse(VolleyError error) {
							can=false;
							jiaz.dismiss();
							ToastUtils.showtoast(XiangqingActivity.this, "评价失败");
						}

						@Override
						public void onResponse(String data) {
							try {
								// The body is URL-decoded and parsed as a JSON array, and only its
								// first object's STATUS is read; "1" means success.
								String data2 = URLDecoder.decode(data, "utf-8");
								Log.e("1111111", data2);
								JSONArray array = new JSONArray(data2);
								JSONObject json = array.getJSONObject(0);
								String status = json.getString("STATUS");
								if (status.equals("1")) {
									ToastUtils.show(XiangqingActivity.this, "评价成功");
									// On success the page stars show the posted rating, the popup
									// is dismissed, and the page then closes.
									int xing=Integer.parseInt(pjdj);
									xsxing(xing);
									String unfilterEmoji = emojiUtils.UnfilterEmoji(pjcontent.getText().toString());
									pingjiatext.setText(unfilterEmoji);
									pjdj="0";
									if (pop!=null) {
										pop.dismiss();
									}
									can=false;
									XiangqingActivity.this.finish();
								} else {
									// Any other STATUS shows the server's ERROR text and
									// re-enables submission.
									String error = json.getString("ERROR");
									ToastUtils.showerror(XiangqingActivity.this, error, status);
									can=false;
								}
								jiaz.dismiss();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
								// A malformed reply is treated like a network error: the loader is
								// dismissed, can is reset and a toast is shown.
								onErrorResponse(null);
							}
						}
					});
		} else {
			ToastUtils.show(this, "请连接网络");
		}
	
	}
	private void huoqudata() {
		// Loads the ticket's handling records. Like fuwupj, the request carries the project
		// number, account phone, ticket number GDH and a signed timestamp.
		boolean net = NetUtils.isNetConnected(this);
		if (net) {
			HashMap<String, String> map = SharePerefenceUtils.getBySp(XiangqingActivity.this,
					"userdata", "ZHSJH", "XMBH");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String format = sdf.format(new Date());
			Map<String, String> data = new HashMap<String, String>();
			data.put("XMBH", map.get("XMBH"));
			data.put("ZHSJH", map.get("ZHSJH"));
			data.put("GDH", gdh);
			data.put("DQSJ", format);
			data.put("MD5", MD5.getMessageDigest((code + format).getBytes()));
			HTTPUtils.postVolley("http://www.service.example:8099/service/app/app_tsbxmx.do", data,
					new VolleyListener() {
						// 请求错误的类
						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(String data) {
							try {
								String data2 = URLDecoder.decode(data, "utf-8");
								Log.e("1111111", data2);
								JSONArray array = new JSONArray(data2);
								JSONObject json = array.getJSONObject(0);
								String status = json.getString("STATUS");
								// Responses with a STATUS other than "1" change nothing on screen.
								if (status.equals("1")) {
									String Data = json.getString("DATA");
									Log.e("DATA", Data);
									Gson gson = new Gson();
									// Gson replaces collection with the parsed DATA array,
									// discarding any earlier entries.
									collection= gson.fromJson(Data, new TypeToken<List<uprepairxqdata>>() {
											}.getType());
									if(collection.size()>0){
										// The last record decides the current state: its CLZT goes
										// to the clzt field, and its PJDJ and PJNR go to the page
										// stars and rating text. An empty PJDJ shows zero stars.
										uprepairxqdata datatime = collection.get(collection.size()-1);
										clzt=datatime.getCLZT();
										String pjdj=datatime.getPJDJ();
										if(!pjdj.equals("")){
											int xing=Integer.parseInt(pjdj);
											xsxing(xing);
										}else{
											xsxing(0);
										}
										String unfilterEmoji = emojiUtils.UnfilterEmoji(datatime.getPJNR());
										pingjiatext.setText(unfilterEmoji);
									}
									// Finds the first record with CLZT "2"; k keeps its index, or
									// stays 0 if there is none.
									int k=0;
									for (int i = 0; i <collection.size(); i++) {
										uprepairxqdata datatime = collection.get(i);
										String clzt=datatime.getCLZT();
										if(clzt.equals("2")){
											collectionkefu.add(datatime);
											k=i;
											break;
										}
									}
									// Records after k whose CLZT isn't "1" go to the second list.
									// Example: the CLZT sequence "1","2","3","1","5" puts the "2"
									// record in collectionkefu (k=1) and the "3" and "5" records
									// in collectionyg. With no "2", k is 0, so scanning starts at
									// index 1.
									for (int i = k+1; i <collection.size(); i++) {
										uprepairxqdata datatime = collection.get(i);
										String clzt=datatime.getCLZT();
										if(!clzt.equals("1")){
											collectionyg.add(datatime);
										}
									}
									// Both lists are filled before the adapters are told to
									// redraw. chulidata runs last because it reads clzt and
									// collection.
									kflistadapter.notifyDataSetChanged();
									listadapter.notifyDataSetChanged();
									chulidata();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			ToastUtils.show(this, "请连接网络");
		}
	
	}
	private void chulidata(){
		// 没有处理记录时无状态可显示
		if(clzt==null){
			return;
		}
		// "1" or "2" leaves only the first step lit and "3" or "4" lights the second. Any other
		// value lights the second and third steps and, when the last record has no rating yet,
		// also turns the advice button orange.
		if(clzt.equals("1")||clzt.equals("2")){
			
		}else if(clzt.equals("3")||clzt.equals("4")){
			 t4.setBackgroundDrawable(getResources().getDrawable(R.drawable.chenground));
			 t5.setBackgroundColor(getResources().getColor(R.color.cheng));
			 t6.setTextColor(getResources().getColor(R.color.cheng));
		}else{
			// collection is non-empty here, because clzt is set only from its last element.
			uprepairxqdata datatime = collection.get(collection.size()-1);
			String pldj=datatime.getPJDJ();
			if(pldj.equals("")){
				madvice.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_orange));
			}
			 t4.setBackgroundDrawable(getResources().getDrawable(R.drawable.chenground));
			 t5.setBackgroundColor(getResources().getColor(R.color.cheng));
			 t6.setTextColor(getResources().getColor(R.color.cheng));
			 t7.setBackgroundDrawable(getResources().getDrawable(R.drawable.chenground));
			 t8.setTextColor(getResources().getColor(R.color.cheng));
		}
		
	}
	/**
	 * Grid of ticket photos with one cell per tP entry, each loaded by file name from the upload
	 * folder of project xmbh.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tP.size();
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
			// Recycles views: a new cell is inflated only when no convertView is offered, and its
			// ImageView is cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.sspxqimageitem, null);
				holder.sspxqimage = (ImageView) convertView
						.findViewById(R.id.sspxqimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UILUtils.displayImage("http://www.service.example:8080/service/uploadFiles/uploadImgs/"
					+ xmbh+"/"+  tP.get(position),
					holder.sspxqimage);
			return convertView;
		}

	}

	/**
	 * Cached image view of a grid cell, stored in the cell's tag.
	 */
	public class ViewHolder {
		ImageView sspxqimage;
	}

	/**
	 * Row views for kflistMyAdapter's bxxq_item layout.
	 */
	public class ViewHolderkefu {
		TextView bxxqtime;
		TextView bxxqname;
	}

	/**
	 * Lists collectionkefu, the single service-desk record, showing its handling time CLSJ and
	 * handler CLR.
	 */
	class kflistMyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return collectionkefu.size();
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
			ViewHolderkefu holder;
			if (convertView == null) {
				holder = new ViewHolderkefu();
				convertView = getLayoutInflater().inflate(R.layout.bxxq_item,
						null);
				holder.bxxqtime = (TextView) convertView
						.findViewById(R.id.bxxq_time);
				holder.bxxqname = (TextView) convertView
						.findViewById(R.id.bxxq_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderkefu) convertView.getTag();
			}
			uprepairxqdata data = collectionkefu.get(position);
			String CLSJ = data.getCLSJ();
			// CLSJ must hold at least 12 characters; its first 12 are split as year, month, day,
			// hour and minute. Example: "ABCDEFGHIJKL" becomes "ABCD-EF-GH  IJ:KL".
			String time = CLSJ.substring(0, 4) + "-" + CLSJ.substring(4, 6)
					+ "-" + CLSJ.substring(6, 8) + "  "
					+ CLSJ.substring(8, 10) + ":" + CLSJ.substring(10, 12);
			holder.bxxqtime.setText(time);
			String CLR = data.getCLR();
			holder.bxxqname.setText(CLR);
			return convertView;
		}

	}

	/**
	 * Row views for listMyAdapter, using the same layout as ViewHolderkefu.
	 */
	public class ViewHolderlsit {
		TextView bxxqtime;
		TextView bxxqname;
	}

	/**
	 * Same row layout and time formatting as kflistMyAdapter, but over collectionyg, the handling
	 * steps after the service-desk record.
	 */
	class listMyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return collectionyg.size();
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
			ViewHolderlsit holder;
			if (convertView == null) {
				holder = new ViewHolderlsit();
				convertView = getLayoutInflater().inflate(R.layout.bxxq_item,
						null);
				holder.bxxqtime = (TextView) convertView
						.findViewById(R.id.bxxq_time);
				holder.bxxqname = (TextView) convertView
						.findViewById(R.id.bxxq_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderlsit) convertView.getTag();
			}
			uprepairxqdata data = collectionyg.get(position);
			String CLSJ = data.getCLSJ();
			String time = CLSJ.substring(0, 4) + "-" + CLSJ.substring(4, 6)
					+ "-" + CLSJ.substring(6, 8) + "  "
					+ CLSJ.substring(8, 10) + ":" + CLSJ.substring(10, 12);
			holder.bxxqtime.setText(time);
			String CLR = data.getCLR();
			holder.bxxqname.setText(CLR);
			return convertView;
		}

	}

}
