/*
 * Shows the user's profile screen and lets them change the avatar (from the camera or the gallery)
 * and the gender, sending each change to the server. The avatar is kept as Base64 JPEG text in
 * imagezijie and the gender code in xingbie, and every upload sends both through huoqudata, so a
 * gender change also resends the current picture. popwindow must run before its popup is shown,
 * and the type it records decides what the two popup items do in onClick. Picked images pass
 * through improveImage: the scaled copy is uploaded, while the square crop in bitMapbx is shown
 * and written to userSelectPath once the server accepts the change.
 */
package tab4;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.privatix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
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
import util.SharePerefenceUtils;
import util.ToastUtils;
import util.UILUtils;
import util.VolleyListener;

public class MydataActivity extends BaseActivity implements View.OnClickListener {

	private ImageView headimageitem;
	private PopupWindow pop;
	/**
	 * The camera writes its full-size photo to this directory and file name. After a successful
	 * upload the same path is overwritten with the square avatar, and initView reads it back on
	 * the next launch.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/Photohead");
	private String picName = "head.jpg";
	private String userSelectPath =  PHOTO_DIR + "/" + picName;
	/**
	 * Starts empty and gets filled only when a bitmap is decoded and encoded. It is sent as TX,
	 * and after a successful upload its emptiness decides whether the touxiang flag is saved as ""
	 * or "1".
	 */
	private String imagezijie = "";
	/**
	 * "1" is shown as male and "2" as female. It stays "" when the stored XB value is neither.
	 */
	private String xingbie = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydata);

		initTitleBar();
		initView();

	}

	private void initView() {
		HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this, "userdata", "ZHTXURL", "ZHXM", "touxiang", "XMBH", "XB");
		String headurl = bySp.get("ZHTXURL");
		String s = bySp.get("XMBH");
		
		// Decodes the cached avatar so that an upload caused only by a gender change still carries
		// the picture. If the file is absent, decodeFile returns null and imagezijie stays "".
		Bitmap bitMap = BitmapFactory.decodeFile(userSelectPath);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (bitMap != null) {
			bitMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] appicons = bos.toByteArray();
			try {
				imagezijie = BASE64Util.encryptBASE64Byte(appicons);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.gender).setOnClickListener(this);
		findViewById(R.id.headimage).setOnClickListener(this);
		headimageitem = (ImageView) findViewById(R.id.headimageitem);
		
		// A non-empty touxiang flag means an earlier upload saved a local avatar, so the cached
		// file is shown. Otherwise the image is loaded remotely by the stored ZHTXURL file name.
		if (!bySp.get("touxiang").equals("")) {
			Log.e("6666666666666666666666666", "666666666666666666222");
			headimageitem.setImageBitmap(bitMap);
		} else {
			UILUtils.displayImagetx("http://www.appserver.example:8080/appserver/uploadFiles/uploadImgs/TX/" + headurl, headimageitem);
		}

		
		textgender = (TextView) findViewById(R.id.textgender);
		String xb = bySp.get("XB");
		// Any other stored value leaves the label at its layout text and xingbie at "".
		if (xb.equals("1")) {
			textgender.setText("男");
			xingbie = "1";
		} else if (xb.equals("2")) {
			textgender.setText("女");
			xingbie = "2";
		}

	}

	private TextView textgender;

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText("个人资料");
	}

	/**
	 * Builds a new popup on every call and stores i in type. With 1 the two items are relabelled
	 * to camera and album; any other value keeps the layout's own item texts, which onClick treats
	 * as male and female.
	 */
	private void popwindow(int i) {
		type = i;
		View inflate = getLayoutInflater().inflate(R.layout.popmydata, null);
		TextView mydataitem1 = (TextView) inflate
				.findViewById(R.id.mydataitem1);
		TextView mydataitem2 = (TextView) inflate
				.findViewById(R.id.mydataitem2);
		if (i == 1) {
			mydataitem1.setText("相机");
			mydataitem2.setText("相册");
		}
		mydataitem1.setOnClickListener(this);
		mydataitem2.setOnClickListener(this);
		inflate.findViewById(R.id.mydataquxiao).setOnClickListener(this);
		// Passing -1 for both sizes is MATCH_PARENT. The update call then sizes the popup to the
		// full display width and height measured just above.
		pop = new PopupWindow(inflate, -1, -1, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		pop.update(0, 0, width, height);
		pop.setFocusable(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mydata, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: // 返回
			this.finish();
			break;
		case R.id.headimage: // 头像
			// Each open calls popwindow first, which creates pop and sets type before it is shown.
			popwindow(1);
			pop.showAtLocation(headimageitem, Gravity.CENTER, 0, 0);
			break;
		case R.id.gender: // 性别
			popwindow(2);
			pop.showAtLocation(headimageitem, Gravity.CENTER, 0, 0);
			break;
		// The same view means camera in avatar mode (type 1) and male otherwise. For gender, the
		// label and xingbie change at once, and the upload follows right away.
		case R.id.mydataitem1:
			if (type == 1) {
				camera();
			}else {
				xingbie = "1";
				textgender.setText("男");
				pop.dismiss();
				huoqudata();
			}
			break;
		case R.id.mydataitem2:
			if (type == 1) {
				Photo();
			}else {
				xingbie = "2";
				textgender.setText("女");
				pop.dismiss();
				huoqudata();
			}
			break;
		case R.id.mydataquxiao: // 取消按钮
			pop.dismiss();
			break;
		default:
			break;
		}
	}

	private void camera() {
		// Creates the folder before the camera app is told to write into it. EXTRA_OUTPUT makes
		// the camera save the full image to head.jpg, replacing the old one, instead of returning
		// a thumbnail. Request code 1 is matched in onActivityResult.
		PHOTO_DIR.mkdirs();
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(PHOTO_DIR, picName);
		Uri uri = Uri.fromFile(out);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(imageCaptureIntent, 1);
	}

	private void Photo() {
		// Request code 2 marks the gallery result. The picked image comes back as a content Uri in
		// the result intent.
		PHOTO_DIR.mkdirs();
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("11", "11");
		// 相机
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Log.i("内存卡错误", "请检查您的内存卡");
				return;
			}
			// Reads the file that the camera wrote through EXTRA_OUTPUT. If nothing was written,
			// bitMap is null, improveImage is skipped and nothing is uploaded.
			userSelectPath = PHOTO_DIR + "/" + picName;
			Bitmap bitMap = BitmapFactory.decodeFile(userSelectPath);

			Bitmap bmTakePic = bitMap == null ? null : improveImage(bitMap);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			if (bmTakePic != null) {
				bmTakePic.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] appicons = bos.toByteArray();
				try {
					imagezijie = BASE64Util.encryptBASE64Byte(appicons);
					// The upload starts only after the new picture is encoded into imagezijie, so
					// the request carries it.
					huoqudata();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// Only the scaled upload copy and the decoded original are recycled here. The square
			// crop in bitMapbx stays alive, because the upload callback writes it to disk later.
			if (bmTakePic != null && !bmTakePic.isRecycled()) {
				bmTakePic.recycle();
			}
			if (bitMap != null && !bitMap.isRecycled()) {
				bitMap.recycle();
			}
		}

		// 相册
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			String externalStorageState = Environment
					.getExternalStorageState();
			try {
				if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("内存卡错误", "请检查您的内存卡");
				} else {
					Log.e("11", "44");
					// The picked image is read through the ContentResolver from its Uri, not from
					// a file path.
					InputStream is = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();

					Bitmap bmPic = improveImage(bitmap);

					ByteArrayOutputStream bos = new ByteArrayOutputStream();

					if (bmPic != null) {
						bmPic.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						byte[] appicons = bos.toByteArray();
						imagezijie = BASE64Util.encryptBASE64Byte(appicons);
						huoqudata();
					}
					if (bmPic != null && !bmPic.isRecycled()) {
						bmPic.recycle();
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			} catch (FileNotFoundException e) {
				Log.e("Exception", e.getMessage(), e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Closes the chooser popup whatever the request code or result.
		if (pop != null) {
			pop.dismiss();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs only when a network is present. It posts the account keys from preferences, the avatar
	 * text, the gender, a yyyyMMddHHmmss timestamp, and an MD5 of the inherited code value joined
	 * to that same timestamp.
	 */
	private void huoqudata() {
		boolean connected = NetUtils.isNetConnected(this);
		if (connected) {
			// 当前日期 yyyyMMddHHmmss
			SimpleDateFormat strTime = new SimpleDateFormat("yyyyMMddHHmmss");
			String longtime = strTime.format(new Date());
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(this,
					"userdata", "ZHSJH", "XMBH");

			Map<String, String> map = new HashMap<String, String>();
			map.put("XMBH", bySp.get("XMBH"));
			map.put("ZHSJH", bySp.get("ZHSJH"));
			map.put("TX", imagezijie);
			map.put("XB", xingbie);
			map.put("DQSJ", longtime);
			map.put("MD5",
					MD5.getMessageDigest((code + longtime).getBytes()));

			HTTPUtils.postVolley("http://www.appserver.example:8099/appserver/app/app_user_update", map,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(String response) {
							try {
								String decode = URLDecoder.decode(response,
										"utf-8");
								Log.e("1111111", decode);
								// The body is URL-decoded and parsed as a JSON array. Only the
								// first object's STATUS and ERROR fields are read.
								JSONArray jsonarray = new JSONArray(decode);
								JSONObject jo = jsonarray.getJSONObject(0);
								String status = jo.getString("STATUS");
								if (status.equals("1")) {
									ToastUtils.show(MydataActivity.this, "更改成功");

									Map<String, String> userdata = new HashMap<String, String>();
									// For example, a user with no cached avatar who changes only
									// the gender sends TX as "", and touxiang is saved as "".
									if (imagezijie.equals("")) {
										userdata.put("touxiang", "");
									}else{
										userdata.put("touxiang", "1");	
									}
									userdata.put("XB", xingbie);
									SharePerefenceUtils.saveBySp(
											MydataActivity.this, "userdata",
											userdata);

									Intent intent = new Intent();
									// Broadcasts this action string so any receiver registered for
									// it learns that the profile changed.
									intent.setAction("www.145");
									MydataActivity.this.sendBroadcast(intent);
									
									
									// 保存裁剪后的头像到本地
									if (bitMapbx != null) {
										try {
											Log.e("6666666666666666666666666", "66666666666666666611");
											FileOutputStream out = new FileOutputStream(userSelectPath);
											bitMapbx.compress(Bitmap.CompressFormat.JPEG, 100, out);
											out.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
								}else {
									ToastUtils.showerror(MydataActivity.this,
											jo.getString("ERROR"), status);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			ToastUtils.show(this, "上传失败,请连接网络");
		}
	}

	/**
	 * 1 while the avatar popup is open, 2 while the gender popup is open.
	 */
	private int type;
	/**
	 * The most recent square avatar from improveImage, kept so that a successful upload can save
	 * it.
	 */
	private Bitmap bitMapbx;

	/**
	 * 处理图片大小
	 */
	public Bitmap improveImage(Bitmap bitMap) {

		// Returns an aspect-preserving copy that fits within 270×480, and also stores a square
		// centre crop at the same scale in bitMapbx and shows it in headimageitem.
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();

		int newWidth = 270;
		int newHeight = 480;

		// 计算缩放比例
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		// Taking the smaller factor makes the whole image fit within the box. For a 1080×1920
		// photo both factors are 0.25, giving 270×480. For 2000×1000 the factors are 0.135 and
		// 0.48, so 0.135 gives 270×135.
		float min = Math.min(scaleWidth, scaleHeight);

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(min, min);

		// 得到新的图片
		Bitmap yuanbitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
				matrix, true);
		Bitmap bitmap;

		// The crop keeps the centre of the longer side. For 1080×1920 the offset is (1920−1080)/2
		// = 420, so a 1080×1080 square starting at y = 420 is scaled by 0.25 to 270×270.
		if (height > width) {
			int offset = ((height - width) / 2);
			// 把图片变为正方形
			bitmap = Bitmap.createBitmap(bitMap, 0, offset, width, width, matrix,
					true);
		} else {
			int offset = ((width - height) / 2);
			// 把图片变为正方形
			bitmap = Bitmap.createBitmap(bitMap, offset, 0, height, height, matrix,
					true);
		}
		bitMapbx = bitmap;
		headimageitem.setImageBitmap(bitmap);
		return yuanbitMap;
	}

}
