/*
 * A fragment showing one image whose file name comes from setimage. onCreateView builds the view
 * once and returns the same instance on later calls. onDestroyView detaches that view from its
 * parent so that it can be attached again.
 */
package com.privatix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

import util.SharePerefenceUtils;
import util.UILUtils;

public class lifeitemfragment extends Fragment {
	private ImageView image1;
	/**
	 * Must be set through setimage before the first onCreateView. Later calls do not reload the
	 * image, because the view is built only once.
	 */
	private String i;
	private View inflate;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup p = (ViewGroup) inflate.getParent();  
        p.removeView(inflate);  
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (inflate==null) {
			HashMap<String, String> bySp = SharePerefenceUtils.getBySp(getActivity(), "userdata", "XMBH");
			inflate = inflater.inflate(R.layout.lifeyue, null);
			image1 = (ImageView) inflate.findViewById(R.id.imageView1);
			UILUtils.displayImage("http://www.community.example:8080/community/uploadFiles/uploadImgs/"
					+ bySp.get("XMBH") + "/" + i,image1);
			
		}
		return inflate;
	}

	public void setimage(String i) {
		this.i = i;
	}

}
