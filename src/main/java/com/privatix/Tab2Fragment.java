/*
 * Shows the tab2 layout and animates its fold view once the view is built: a runnable lowers the
 * fold factor step by step and keeps reposting itself. The view is kept across view destruction
 * and is detached from its old parent so it can be returned again.
 */
package com.privatix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import util.FoldLayout;

public class Tab2Fragment extends Fragment{
	private View inflate;
	private FoldLayout mFoldLayout;
	private LayoutInflater inflater;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup vg=(ViewGroup)inflate.getParent();
		vg.removeView(inflate);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(inflate==null){
			inflate=inflater.inflate(R.layout.fragment_tab2, container,false);
			this.inflater=inflater;
			mFoldLayout=(FoldLayout) inflate.findViewById(R.id.id_fold_layout);
			mFoldLayout.postDelayed(new Runnable() {
				
				// s starts at 1 and drops by 0.1 every 500 ms while above 0.3, so setFactor gets
				// about 0.9, 0.8 and so on down to roughly 0.3. After that the runnable still
				// reposts but changes nothing.
				float s=1;
				@Override
				public void run() {
					if(s>0.3){
					s= (float) (s-0.1);
					Log.e("ssssss", s+"");
					mFoldLayout.setFactor(s);
					}
					mFoldLayout.postDelayed(this, 500);
				}
			}, 500);
		}
		return inflate;
	}
	
}
