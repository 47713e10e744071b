/*
 * Shows the account's messages in a pull-to-refresh XListView, fetched by index range.
 * huoqudata(1) runs at start and on refresh and replaces collectionlist. huoqudata(2) runs on
 * load-more and appends the next range, skipping entries already shown. Tapping a row opens
 * MymessagexqActivity with that message's XXNR, CJSJ and TSBH. Back, from the title bar or the
 * key, either finishes or opens MainActivity, depending on the laiyuan extra.
 */
package tab4;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatix.MainActivity;
import com.privatix.R;

import data.messagedata;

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
import util.VolleyListener;
import util.listview.XListView;

/**
 * 我的消息
 * 
 * **/
public class MymessageActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private MyAdapter adapter;
	private XListView mListView;
	/**
	 * Value of the "laiyuan" extra; an empty string means back simply finishes.
	 */
	private String laiyuan;

	/**
	 * Latest range as parsed from the server, before it is merged into collectionlist.
	 */
	private ArrayList<messagedata> collection = new ArrayList<messagedata>();
	/**
	 * Every message shown so far. Both the adapter and the item click handler index into this
	 * list.
	 */
	private ArrayList<messagedata> collectionlist = new ArrayList<messagedata>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		initTitleBar();
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		laiyuan = intent.getStringExtra("laiyuan");
		findViewById(R.id.back).setOnClickListener(this);

		// 找到XListView控件
		mListView = (XListView) findViewById(R.id.xListView1);
		// 启用上拉加载更多功能
		mListView.setPullLoadEnable(true);
		adapter = new MyAdapter();
		// 给XListView设置适配器
		mListView.setAdapter(adapter);
		// 设置加载事件监听器
		mListView.setXListViewListener(this);

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView type = (TextView) view
								.findViewById(R.id.type);
						boolean connected = NetUtils
								.isNetConnected(MymessageActivity.this);
						// The row label turns to 已读 only when a network is available, as
						// MymessagexqActivity sends its read request only when connected. The next
						// refresh redraws the label from DQZT.
						if (connected) {
							type.setText("已读");
						} else {
							type.setText("未读");
						}

						// The click position is one greater than the list index, so row 1 opens
						// collectionlist.get(0).
						messagedata messagedata = collectionlist
								.get(position - 1);

						Intent intent = new Intent(MymessageActivity.this,
								MymessagexqActivity.class);
						intent.putExtra("title", messagedata.getXXNR());
						intent.putExtra("time", messagedata.getCJSJ());
						intent.putExtra("tsbh", messagedata.getTSBH());
						startActivity(intent);
					}

				});
		huoqudata(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// An empty laiyuan finishes the screen; any other value starts MainActivity with an
			// empty type extra instead.
			if(laiyuan.equals("")){
				finish();
			}else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(67108864);
				String type="";
				intent.putExtra("type", type);
				 startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The back key follows the same rule as the title-bar button and is reported as handled. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
         boolean flag = true;
         switch (keycode) {
         //点了回退键
         case KeyEvent.KEYCODE_BACK:
        	 if(laiyuan.equals("")){
					finish();
				}else {
					Intent intent = new Intent(this, MainActivity.class);
					intent.setFlags(67108864);
					String type="";
					intent.putExtra("type", type);
					 startActivity(intent);
				}
              break;
         default:
             flag = super.onKeyDown(keycode, event);
             break;
         }
         return flag;
     }

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("我的消息");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mymessage, menu);
		return true;
	}

	/**
	 * 
	 * 获取消息列表
	 * 
	 * **/
	private void huoqudata(final int mode) {
		boolean connected = NetUtils.isNetConnected(this);
		if (connected) {
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,
					"userdata", "ZHSJH", "XMBH");
			SimpleDateFormat strTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String longtime = strTime.format(new Date());

			// Mode 1 starts from index 0; other modes start at the current list size. For example,
			// with 10 messages shown, load-more asks for QSTS 10 and JZTS 19, while a refresh asks
			// for 0 and 9.
			int size = collectionlist.size();
			if (mode == 1) {
				size = 0;
			}
			String QSTS = String.valueOf(size);
			String JZTS = String.valueOf(size + 9);
			Map<String, String> map = new HashMap<String, String>();
			map.put("XMBH", bySp.get("XMBH"));
			map.put("ZHSJH", bySp.get("ZHSJH"));
			map.put("QSTS", QSTS);
			map.put("JZTS", JZTS);
			map.put("DQSJ", longtime);
			map.put("MD5",
					MD5.getMessageDigest((code+longtime)
							.getBytes()));
			HTTPUtils.postVolley("http://www.rental.example:8099/rental/app/app_message_list", map, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed request still stops the list's refresh and load-more indicators.
					onLoad();
				}

				@Override
				public void onResponse(String response) {
					try {
						String string = URLDecoder.decode(response, "utf-8");
						Log.e("1111111", string);
						JSONArray array = new JSONArray(string);
						JSONObject jsonObject = array.getJSONObject(0);
						String status = jsonObject.getString("STATUS");
						if (status.equals("1")) {
							String data = jsonObject.getString("DATA");
							Log.e("DATA", data);
							Gson gson = new Gson();
							// collection is replaced wholesale by each response; collectionlist is
							// what accumulates.
							collection = gson.fromJson(data,
									new TypeToken<List<messagedata>>() {
									}.getType());

							if (mode == 1) {
								collectionlist.clear();
							}
							// Only entries after the last shown TSBH are appended. If the list
							// ends with TSBH B and the range holds A, B, C, D, kai becomes 2 and
							// C, D are appended. If B is absent, kai stays 0 and the whole range
							// is appended.
							if (collectionlist.size() != 0) {
								int kai = 0;
								messagedata uprepairddata = collectionlist
										.get(collectionlist.size() - 1);
								String tjsj = uprepairddata.getTSBH();
								for (int j = 0; j < collection.size(); j++) {
									messagedata newsdata = collection.get(j);
									String tjsj2 = newsdata.getTSBH();
									if (tjsj.equals(tjsj2)) {
										kai = j + 1;
										Log.e("111111", kai + "00");
										break;
									}
								}
								for (int i = kai; i < collection.size(); i++) {
									collectionlist.add(collection.get(i));
								}
							} else {
								collectionlist.addAll(collection);
							}
							adapter.notifyDataSetChanged();

						} else {
							String error = jsonObject.getString("ERROR");
							ToastUtils.showerror(MymessageActivity.this, error, status);
						}
						// The indicators are stopped whether STATUS is "1" or not.
						onLoad();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			ToastUtils.show(this, "请连接网络");
			onLoad();
		}
	}

	/**
	 * Ends whichever of refresh or load-more is running and sets the shown refresh time to 刚刚.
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

	/**
	 * 
	 * 消息列表适配器
	 * 
	 * **/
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.mymessageitem, null);
				holder.messagetitle = (TextView) convertView
						.findViewById(R.id.messagetitle);
				holder.messagetime = (TextView) convertView
						.findViewById(R.id.messagetime);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			messagedata messagedata = collectionlist.get(position);
			holder.messagetitle.setText(messagedata.getXXBT());
			String cjsj = messagedata.getCJSJ();
			// The string needs at least 12 characters for substring(10, 12). A
			// yyyyMMddHHmmss-style value shows as yyyy-MM-dd  HH:mm; shorter values leave
			// messagetime untouched.
			if (cjsj.length() > 11) {
				String time = cjsj.substring(0, 4) + "-" + cjsj.substring(4, 6)
						+ "-" + cjsj.substring(6, 8) + "  "
						+ cjsj.substring(8, 10) + ":"
						+ cjsj.substring(10, 12);
				holder.messagetime.setText(time);
			}
			String dqzt = messagedata.getDQZT();
			// DQZT "2" shows 已读; every other value shows 未读.
			if (dqzt.equals("2")) {
				holder.type.setText("已读");
			} else {
				holder.type.setText("未读");
			}
			return convertView;
		}
	}

	public class ViewHolder {
		TextView messagetitle;
		TextView messagetime;
		TextView type;
	}
}
