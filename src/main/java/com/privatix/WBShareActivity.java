/*
 * Has no members of its own, so all of its behaviour comes from WBShareCallBackActivity.
 */
package com.privatix;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
