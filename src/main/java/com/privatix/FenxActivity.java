/*
 * Share screen that builds its text, title, image and link from intent extras. Content and title
 * pass through UnfilterEmoji and are then cut to 29 and 19 characters. The link depends on the
 * "type" extra, and the image URL joins the stored XMBH with the TP extra. Four buttons each send
 * the same content to one platform through the Umeng ShareAction, reporting the outcome through
 * the shared umShareListener. onActivityResult passes results on to UMShareAPI so the library can
 * handle replies from the share target.
 */
package com.privatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;

import util.SharePerefenceUtils;
import util.emojiUtils;

public class FenxActivity extends Activity {

	private String text;
	private String title;
	private String url;
	private String tp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenx);

		Intent intent = getIntent();
		String sspnr = intent.getStringExtra("SSPNR");
		text = emojiUtils.UnfilterEmoji(sspnr);
		// For example, a 40-character text keeps indices 0 to 28; text of 29 characters or fewer
		// is kept whole.
		if (text.length() > 29) {
			text = text.substring(0, 29);
		}

		String sspbt = intent.getStringExtra("SSPBT");
		title = emojiUtils.UnfilterEmoji(sspbt);
		if (title.length() > 19) {
			title = title.substring(0, 19);
		}
		tp = intent.getStringExtra("TP");
		String id = intent.getStringExtra("sspbh");
		String type = intent.getStringExtra("type");

		// Only the exact string "1" selects the HDBH link; any other value builds the SSPBH link
		// from the same id.
		if (type.equals("1")) {
			url = "http://app.example:8099/shop/app/app_hdfx?HDBH=" + id;
		} else {
			url = "http://app.example:8099/shop/app/app_sspfx?SSPBH=" + id;
		}

		findViewById(R.id.fenxquxiao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		HashMap<String, String> message = SharePerefenceUtils.getBySp(FenxActivity.this,
				"userdata", "XMBH");
		// Final so the button listeners can capture it; it is read once here, not again at share
		// time.
		final String xmbh = message.get("XMBH");

		// Built once and attached by all four buttons; the two QQ-platform buttons leave it out
		// when TP is empty.
		final UMImage image = new UMImage(FenxActivity.this,
				"http://app.example:8080/shop/uploadFiles/uploadImgs/" + xmbh + "/" + tp);

		// These first two buttons always attach the image, whatever TP holds.
		findViewById(R.id.weix).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new ShareAction(FenxActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener).withMedia(image).withText(text)
						.withTitle(title).withTargetUrl(url).share();

			}
		});

		findViewById(R.id.pyquan).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new ShareAction(FenxActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener).withMedia(image).withText(text)
						.withTitle(title).withTargetUrl(url).share();

			}
		});

		findViewById(R.id.qq).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty TP means there is no image to send, so only the link, text and title
				// are shared.
				if (tp.equals("")) {
					new ShareAction(FenxActivity.this).setPlatform(SHARE_MEDIA.QQ)
							.setCallback(umShareListener).withTargetUrl(url).withText(text)
							.withTitle(title).share();
				} else {
					new ShareAction(FenxActivity.this).setPlatform(SHARE_MEDIA.QQ)
							.setCallback(umShareListener).withTargetUrl(url).withMedia(image)
							.withText(text).withTitle(title).share();
				}

			}
		});
		findViewById(R.id.qqkj).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same choice as the QQ button, for the QZONE platform.
				if (tp.equals("")) {
					new ShareAction(FenxActivity.this).setPlatform(SHARE_MEDIA.QZONE)
							.setCallback(umShareListener).withTargetUrl(url).withText(text)
							.withTitle(title).share();
				} else {
					new ShareAction(FenxActivity.this).setPlatform(SHARE_MEDIA.QZONE)
							.setCallback(umShareListener).withTargetUrl(url).withText(text)
							.withTitle(title).withMedia(image).share();
				}

			}
		});
	}

	// 创建operation 实例，实现 shareBoardclickCallback
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			new ShareAction(FenxActivity.this).setPlatform(share_media).setCallback(umShareListener)
					.withText("多平台分享").share();
		}
	};
	/**
	 * Called by every ShareAction here; each callback shows a short toast naming the platform with
	 * the outcome.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(FenxActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(FenxActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(FenxActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands the result to UMShareAPI so the library can process the reply from the share
		// target.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fenx, menu);
		return true;
	}

}
