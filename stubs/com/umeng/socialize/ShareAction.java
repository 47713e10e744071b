/*
 * Stand-in for the Umeng share SDK's ShareAction (not served by any registry here). It builds the
 * share and, as the SDK does on a device without the platform's app, reports an error to the
 * callback.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private String text;
	private String title;
	private String url;
	private UMImage media;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.url = url;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		if (callback != null) {
			callback.onError(platform, new IllegalStateException(platform + " is not installed: " + title + " / "
					+ text + " / " + url + (media == null ? "" : " / " + media.getUrl())));
		}
	}
}
