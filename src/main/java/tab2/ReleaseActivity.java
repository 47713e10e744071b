/*
 * Lets a user compose an activity post with a title, content, start and end dates and one picture,
 * then uploads it as form fields to a server. Tapping the picture opens a popup offering camera or
 * gallery, and either result is decoded and shown as a square preview via improveImage. The scaled
 * bitmap is then JPEG-compressed and Base64-encoded into imageString. The date fields are filled
 * through a picker whose target is chosen by the shared type flag. The confirm button checks every
 * field, including a non-empty imageString, before posting, and stays unclickable until the server
 * reply or error arrives.
 */
package tab2;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.privatix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.BASE64Util;
import util.HTTPUtils;
import util.MD5;
import util.NetUtils;
import util.PopUtils;
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.VolleyListener;
import util.dialog.DateTimePickerDialog;
import util.emojiUtils;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mimageparty;
	private EditText mpartytitle;
	private EditText mpartycontent;
	private TextView queding;
	private TextView startdata;
	private TextView stopdata;
	/**
	 * Chooser popup for camera or gallery; popwindow rebuilds it on every picture tap, and it is
	 * dismissed by the cancel item or at the end of onActivityResult.
	 */
	private PopupWindow pop;
	/**
	 * 设置存放相机保存图片的目录文件夹
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/PhotoPic");
	/**
	 * 定义图片名字常量
	 */
	private String picName = "hi.jpg";
	/**
	 * 得到图片的保存路径
	 */
	private String userSelectPath = PHOTO_DIR + "/" + picName;
	/**
	 * base64编码图片
	 */
	private String imageString = "";
	/**
	 * Loading popup shown while the post is in flight; both request callbacks dismiss it.
	 */
	private PopupWindow jiaz;
	/**
	 * Chooses which field the date picker fills: false targets startdata, true targets stopdata;
	 * it is set just before showDialog is called.
	 */
	private boolean type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_release);
		initTitleBar();
		initView();
	}
	// 初始化页面
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		startdata=(TextView) findViewById(R.id.startdata);
		stopdata=(TextView)findViewById(R.id.stopdata);
		startdata.setOnClickListener(this);
		stopdata.setOnClickListener(this);
		mimageparty = (ImageView) findViewById(R.id.imageparty);
		mpartytitle = (EditText) findViewById(R.id.partytitle);
		mpartycontent = (EditText) findViewById(R.id.partycontent);
		queding = (TextView) findViewById(R.id.ok);
		queding.setOnClickListener(this);
		mimageparty.setOnClickListener(this);

	}
	// 初始化顶部栏
	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("活动发布");
	}
	// 创建弹出窗口
	private void popwindow(int i) {
		// Builds a fresh chooser each time; its items are wired to this activity's onClick, so
		// mydataitem1, mydataitem2 and mydataquxiao are handled there. Only i equal to 1 relabels
		// the items as camera and album; other values keep the layout's own text.
		View pophelp = getLayoutInflater().inflate(R.layout.popmydata, null);
		TextView mydataitem1 = (TextView) pophelp
				.findViewById(R.id.mydataitem1);
		TextView mydataitem2 = (TextView) pophelp
				.findViewById(R.id.mydataitem2);

		if (i == 1) {
			mydataitem1.setText("相机");
			mydataitem2.setText("相册");
		}
		mydataitem1.setOnClickListener(this);
		mydataitem2.setOnClickListener(this);
		pophelp.findViewById(R.id.mydataquxiao).setOnClickListener(this);
		// Width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
		pop = new PopupWindow(pophelp, -1, -1, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			// Checks run in order title, content, both dates, then image; the first empty one
			// shows a toast and breaks out without sending anything.
			final String start = startdata.getText().toString();
			final String stop = stopdata.getText().toString();
			if(mpartytitle.getText().toString().equals("")){
				ToastUtils.show(this, "请填写活动标题");
				break;
			}
			if(mpartycontent.getText().toString().equals("")){
				ToastUtils.show(this, "请填写活动内容");
				break;
			}
			if(start.equals("")||stop.equals("")){
				ToastUtils.show(this, "请输入活动时间");
				break;
			}
			if(imageString.equals("")){
				ToastUtils.show(this, "请至少选择一张图片");
				break;
			}
			boolean connected = NetUtils.isNetConnected(this);
			if(connected){
			jiaz = PopUtils.jiaz(this, "正在发布");
			jiaz.showAtLocation(mimageparty, Gravity.CENTER, 0, 0);
		// Blocks a second post while this one is pending; each callback path makes the button
		// clickable again.
		queding.setClickable(false);
		// The same timestamp string is sent as DQSJ and hashed together with the inherited code
		// value into MD5, so both fields must come from this one call.
		SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String longtime = strTime.format(new Date());
		HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,"userdata", "ZHSJH","ZHXM","ZHNC","XMBH");
		Map<String, String> map = new HashMap<String, String>();
		String HDBT = "";
		String HDNR = "";
		String FBRXM = "";
		String FBRNC = "";
		try {
			 // Emoji are stripped before the title and content are URL-encoded as UTF-8; the
			 // stored name and nickname are encoded too, while the phone numbers and XMBH go out
			 // unencoded.
			 String filterEmojibt = emojiUtils.filterEmoji(mpartytitle.getText().toString());  
			 String filterEmojinr = emojiUtils.filterEmoji(mpartycontent.getText().toString());  
			 HDBT = URLEncoder.encode(filterEmojibt,"UTF-8");
			HDNR = URLEncoder.encode(filterEmojinr, "UTF-8");
			 FBRXM = URLEncoder.encode(bySp.get("ZHXM"), "UTF-8");
			 FBRNC = URLEncoder.encode(bySp.get("ZHNC"), "UTF-8");
			 // The picker writes yyyy.MM.dd, so removing the dots yields an eight-digit yyyyMMdd
			 // value for HDKSSJ and HDJSSJ.
			 String startreplace = start.replace(".", "");
				String stopreplace = stop.replace(".", "");
			map.put("XMBH", bySp.get("XMBH"));
			map.put("FBRXM", FBRXM);
			map.put("FBRNC", FBRNC);
			map.put("FBRSJH", bySp.get("ZHSJH"));
			map.put("ZHSJH", phone);
			map.put("HDBT", HDBT);
			map.put("HDNR", HDNR);
			map.put("TP", imageString);
			map.put("HDKSSJ", startreplace);
			map.put("HDJSSJ", stopreplace);
			map.put("DQSJ",longtime);
			map.put("MD5",MD5.getMessageDigest((code+longtime).getBytes()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HTTPUtils.postVolley(
				"http://www.community.example:8099/service/app/app_hd_fb", 
				map, new VolleyListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						queding.setClickable(true);
						jiaz.dismiss();
						ToastUtils.showtoast(ReleaseActivity.this, "发布失败");
					}

					@Override
					public void onResponse(String response) {
						try {
							queding.setClickable(true);
							// The reply is URL-decoded and parsed as a JSON array whose first
							// object carries STATUS; "1" means success and closes the screen, any
							// other value shows the ERROR text with the status.
							String decode = URLDecoder.decode(response,"utf-8");
							Log.e("3333333", decode);
							JSONArray array = new JSONArray(decode);
							JSONObject jsonObject = array.getJSONObject(0);
							String status = jsonObject.getString("STATUS");
							if(status.equals("1")){
								ToastUtils.showtoast(ReleaseActivity.this, "发布成功");
								finish();
							}else{
								ToastUtils.showerror(
										ReleaseActivity.this, 
										jsonObject.getString("ERROR"), 
										status);
							}
							jiaz.dismiss();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON is handled like a network error: the
							// button is re-enabled, the loader closed and a failure toast shown.
							onErrorResponse(null);
						}
						
					}
				});
			}else{
				ToastUtils.show(this, "请连接网络");
			}
			break;
		case R.id.startdata:
			type = false;
			showDialog();
			break;
		case R.id.stopdata:
			type = true;
			showDialog();
			break;
		case R.id.imageparty:
			popwindow(1);
			// queding only supplies the window to attach to; the chooser is drawn centred.
			pop.showAtLocation(queding, Gravity.CENTER, 0, 0);
			break;
		case R.id.mydataitem1:
			camera();
			break;
		case R.id.mydataitem2:
			Photo();
			break;
		case R.id.mydataquxiao:
			pop.dismiss();
			break;
		default:
			break;
		}
	}
	
	/* 
	* 弹出时间控件
	*/
	public void showDialog() {
		    // The picker opens at the current time; its callback reads type when the user
		    // confirms, not when the dialog was created.
		    DateTimePickerDialog dialog = new DateTimePickerDialog(
				ReleaseActivity.this, System.currentTimeMillis());
		    dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
		     
		    	public void OnDateTimeSet(AlertDialog dialog, long date) {
		    		if(type){
		    			stopdata.setText(getStringDate(date));
		    		}else{
		    			startdata.setText(getStringDate(date));
		    		}
		    	}
		    });
		    dialog.show();
		    
		}
	//格式化时间
    public static String getStringDate(Long date) { 
    	  // Formats epoch milliseconds as yyyy.MM.dd for display; onClick strips the dots again
    	  // before sending.
    	  SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
    	  String dateString = formatter.format(date);
    	  return dateString;
    	} 
	// 启动摄像头
	private void camera() {
		// 启动摄像头
		PHOTO_DIR.mkdirs();
		// Asks the camera app to write the full photo to PHOTO_DIR/picName, the same file
		// userSelectPath names, and request code 1 tells onActivityResult it is a camera result;
		// mkdirs makes sure the folder exists first.
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 设置项（照片保存的路径地址）
		File out = new File(PHOTO_DIR, picName);
		Uri uri = Uri.fromFile(out);
		// 传入系统相机
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 启动相机
		startActivityForResult(imageCaptureIntent, 1);
	}

	// 打开相册
	private void Photo() {
		// Request code 2 marks a gallery pick, whose result carries a content URI that is read
		// through the ContentResolver.
		PHOTO_DIR.mkdirs();
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);
	}

	/**
	 * Both branches act only when resultCode is -1, the value of RESULT_OK; a cancelled pick
	 * leaves imageString as it was. The chooser is closed whatever the outcome.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 相机返回 */
		if (requestCode == 1 && resultCode == -1) {
			// 检测SD卡是否正常
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				Log.i("内存卡错误", "请检查您的内存卡");
				return;
			}
			// 得到拍摄的照片
			Bitmap bitMap = BitmapFactory.decodeFile(userSelectPath);
			Bitmap bmTakePic = bitMap == null ? null : improveImage(bitMap);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (bmTakePic != null) {
				// The scaled, uncropped bitmap returned by improveImage is what gets encoded at
				// quality 100, and a non-empty imageString is what lets the post pass validation.
				bmTakePic.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] appicons = bos.toByteArray();
				try {
					imageString = BASE64Util.encryptBASE64Byte(appicons);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		/* 相册返回 */
		if (requestCode == 2 && resultCode == -1) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			String externalStorageState = Environment.getExternalStorageState();
			try {
				if (!externalStorageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
					Log.i("内存卡错误", "请检查您的内存卡");
					
				}else{
					// The stream is closed right after decoding, and the bitmap then goes through
					// the same scale, compress and Base64 steps as the camera branch.
					InputStream is = cr.openInputStream(uri); 
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					Bitmap bmPic = improveImage(bitmap);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
				if (bmPic != null) {
					bmPic.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] appicons = bos.toByteArray();
					try {
						imageString = BASE64Util.encryptBASE64Byte(appicons);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				}
				
			} catch (FileNotFoundException e) {
				Log.e("Exception", e.getMessage(), e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 关闭弹出窗口
		if (pop != null) {
			pop.dismiss();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 更改bitmap尺寸，并显示居中剪切后的预览图
	public Bitmap improveImage(Bitmap smallImage) {
		// 原图片的高宽
		int bmpWidth = smallImage.getWidth();
		int bmpHeight = smallImage.getHeight();
		// 设置想要的宽高,像素
		int newWidth = 270;
		int newHeight = 480;
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / bmpWidth;
		float scaleHeight = ((float) newHeight) / bmpHeight;
		// Taking the smaller ratio keeps the whole image within 270 by 480 with its aspect kept:
		// 1080x1920 gives 0.25 on both axes, so 270x480; 2000x1000 gives 0.135 and 0.48, so 0.135
		// and a 270x135 result.
		float scale = Math.min(scaleWidth, scaleHeight);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap bitmap = Bitmap.createBitmap(smallImage, 0, 0, bmpWidth,
				bmpHeight, matrix, true);
		Bitmap bitmap2;
		// The preview is a centred square whose side is the shorter edge, scaled by the same
		// matrix: for 1080x1920 the crop starts at y = (1920-1080)/2 = 420, takes 1080x1080 and
		// ends up 270x270.
		if (bmpHeight > bmpWidth) {
			// 剪切图像bitmap
			bitmap2 = Bitmap.createBitmap(smallImage, 0,
					(bmpHeight - bmpWidth) / 2, bmpWidth, bmpWidth, matrix,
					true);
		}else {
			// 剪切图像bitmap2
			bitmap2 = Bitmap.createBitmap(smallImage, (bmpWidth - bmpHeight)/2, 0,
					bmpHeight, bmpHeight, matrix, true);
		}
		// The image view shows the cropped square, while the caller receives the full scaled
		// bitmap.
		mimageparty.setImageBitmap(bitmap2);
		// 返回bitmap
		return bitmap;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.release, menu);
		return true;
	}

}
