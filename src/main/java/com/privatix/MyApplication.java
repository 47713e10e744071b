/*
 * Runs once per process before any activity, and sets up the shared services in order. It starts
 * the Volley queue that MyVolley.getRequestQueue needs, the image loader with its default
 * configuration, ActiveAndroid, and UserIdentity.
 */
package com.privatix;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import util.MyVolley;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		MyVolley.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ActiveAndroid.initialize(this);
		UserIdentity.init(this);
	}
}
