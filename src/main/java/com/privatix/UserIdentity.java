/*
 * Keeps a Context in a static weak reference and reads a saved flag through it. init must run
 * before getFlag, because getFlag takes its Context only from what init stored.
 */
package com.privatix;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import util.SharePerefenceUtils;

public class UserIdentity {
	 /**
	  * This reference is weak, so it does not keep the Context alive. Once the Context is
	  * collected, getContext returns null.
	  */
	 private static WeakReference<Context> contextReference;
	 /**
	  * 初始化UserIdentity类传入上下文
	  */
	    public static final void init(Context context) {
	        contextReference = new WeakReference<Context>(context);
	    }
	    /**
	     * 获取上下文
	     */
	    public static final Context getContext() {
	    	return contextReference == null ? null : contextReference.get();

	    }
	    /**
	     * 读取 userdata 中保存的 FlAG 标记
	     */
	    public static String getFlag() {
	    	Context context = getContext();
	    	HashMap<String, String> bySp = SharePerefenceUtils.getBySp(context, "userdata", "FlAG");
			return bySp.get("FlAG");
	    }
}
