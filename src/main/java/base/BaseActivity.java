/*
 * When each screen is created, loads the signed-in phone number and the request signing code from
 * the "userdata" preferences.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

import util.SharePerefenceUtils;

/**
 * 各界面的基类：code（手机号 + 登录密码摘要）用于计算请求的 MD5，phone 为登录的手机号；未登录时都为 ""
 */
public class BaseActivity extends Activity {

	protected String code;
	protected String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> userdata = SharePerefenceUtils.getBySp(this, "userdata", "ZHSJH", "DLMM");
		phone = userdata.get("ZHSJH");
		// The code is the phone number followed by the stored DLMM value. getBySp returns "" for
		// unsaved keys, so this is "" before login.
		code = phone + userdata.get("DLMM");
	}
}
