/* Stand-in for the Umeng share SDK (not served by any registry here): Weibo's callback screen. */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
