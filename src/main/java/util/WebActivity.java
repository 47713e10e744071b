/*
 * Builds a WebView in code as the whole content and loads the agreement page bundled in assets.
 */
package util;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 用户协议页面：显示随应用发布的 assets/agreement.html
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/agreement.html");
	}
}
