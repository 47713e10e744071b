/*
 * Builds the profile tab: a header with the user's avatar and name, rows that open profile
 * screens, and a badge view. Values come from the userdata preferences when the view is first
 * built. The avatar is redrawn whenever a broadcast with the registered action arrives.
 * UserIdentity.getFlag decides whether the party and release rows and their separators show, both
 * at start and when the host calls xqgxjiemian. The host calls setxxiaox to toggle the badge.
 */
package com.privatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import tab4.MydataActivity;
import tab4.MyfamilyActivity;
import tab4.MyguestActivity;
import tab4.MymessageActivity;
import tab4.MypartyActivity;
import tab4.MyreleaseActivity;
import tab4.SettingActivity;

import util.CircularImage;
import util.SharePerefenceUtils;
import util.UILUtils;

public class MyFragment extends Fragment implements View.OnClickListener {

	private View inflate;
	private Context context;
	private CircularImage head_portrait;
	private Borad borad;
	private LayoutInflater inflater;
	private String flag;
	private RelativeLayout myparty;
	private RelativeLayout myrelease;
	private View nopart;
	private View line1;
	private String xmbh;
	private static final File PHOTO_DIR = new File(   
			Environment.getExternalStorageDirectory() + "/Photohead"); 
	private String picName = "head.jpg"; 
	private String userSelectPath = PHOTO_DIR + "/" + picName; 
	private View wdxx;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the kept view from its old parent so onCreateView can return it again.
		ViewGroup vg=(ViewGroup)inflate.getParent();
		vg.removeView(inflate); 

	}
	@Override
	public void onDestroy() {
		// Pairs with the registration in initView; both use the same Activity context.
		context.unregisterReceiver(borad);
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(inflate==null){
			inflate=inflater.inflate(R.layout.fragment_my, container,false);
			this.inflater=inflater;
			context=getActivity();
			flag = UserIdentity.getFlag();
			initView();
		}
		return inflate;
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int w = display.getWidth();
		HashMap<String, String> mhash=SharePerefenceUtils.getBySp(context, "userdata", "ZHTXURL","ZHXM","touxiang","XMBH");
		xmbh=mhash.get("XMBH");
		head_portrait = (CircularImage) inflate.findViewById(R.id.Head_portrait);
		LinearLayout head_bg=(LinearLayout) inflate.findViewById(R.id.head_bg);
		LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)head_bg.getLayoutParams();
		// Header height is half the screen width, e.g. 720 px wide gives 360 px.
		param.height=w/2;
		head_bg.setLayoutParams(param);
		String string = mhash.get("touxiang");
		// A non-empty touxiang value selects the local file at userSelectPath; an empty value
		// loads the image from the server TX path with ZHTXURL.
		if(!string.equals("")){
			Bitmap bitMap = BitmapFactory.decodeFile(userSelectPath);
			head_portrait.setImageBitmap(bitMap);
		}else{
		
				UILUtils.displayImagetx("http://www.server.example:8080/app/uploadFiles/uploadImgs/TX/"+mhash.get("ZHTXURL"), head_portrait);
			
		
		}
		TextView user_nichen = (TextView) inflate.findViewById(R.id.user_nichen);
		user_nichen.setText(mhash.get("ZHXM"));
		inflate.findViewById(R.id.myhome).setOnClickListener(this);
		RelativeLayout mymessage = (RelativeLayout) inflate.findViewById(R.id.mymessage);
		mymessage.setOnClickListener(this);
		myparty = (RelativeLayout) inflate.findViewById(R.id.myparty);
		myparty.setOnClickListener(this);
		myrelease = (RelativeLayout) inflate.findViewById(R.id.myrelease);
		myrelease.setOnClickListener(this);
		inflate.findViewById(R.id.Head_portrait).setOnClickListener(this);
		inflate.findViewById(R.id.setting).setOnClickListener(this);
		inflate.findViewById(R.id.myguest).setOnClickListener(this);
		nopart = inflate.findViewById(R.id.nopart);
		line1 = inflate.findViewById(R.id.line1);
		// Only flag value 1 shows these four views; any other value hides them.
		if(flag.equals("1")){
			myparty.setVisibility(View.VISIBLE);
			myrelease.setVisibility(View.VISIBLE);
			nopart.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}else{
			myparty.setVisibility(View.GONE);
			myrelease.setVisibility(View.GONE);
			nopart.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}
		wdxx = inflate.findViewById(R.id.wdxx);
		// Registered here and removed in onDestroy, so avatar updates arrive for the fragment's
		// whole lifetime.
		borad = new Borad();
		IntentFilter filter = new IntentFilter();
		filter.addAction("www.145");
		context.registerReceiver(borad, filter);
	}
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.Head_portrait:
			intent=new Intent(context, MydataActivity.class);
			break;
		case R.id.myhome:
			intent=new Intent(context, MyfamilyActivity.class);
			break;
		case R.id.myguest:
			intent=new Intent(context, MyguestActivity.class);
			break;
		case R.id.mymessage:
			intent=new Intent(context, MymessageActivity.class);
			intent.putExtra("laiyuan", "");
			break;
		case R.id.myrelease:
			intent=new Intent(context, MyreleaseActivity.class);
			break;
		case R.id.myparty:
			intent=new Intent(context, MypartyActivity.class);
			break;
		case R.id.setting:
			// Started through the host activity with request code 1, so the result reaches the
			// activity's onActivityResult, not this fragment; intent stays null, so nothing else
			// starts.
			Intent intent1=new Intent(getActivity(),SettingActivity.class);
			getActivity().startActivityForResult(intent1, 1);
			break;
		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}

	}
	private class Borad extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the preferences with the receiver's context and applies the same
			// local-or-server choice as initView.
			HashMap<String, String> mhash = SharePerefenceUtils.getBySp(context, "userdata","touxiang","ZHTXURL");
			String string = mhash.get("touxiang");
			if(!string.equals("")){
				Bitmap bitMap = BitmapFactory.decodeFile(userSelectPath);
				head_portrait.setImageBitmap(bitMap);
			}else{
				
					UILUtils.displayImage("http://www.server.example:8080/app/uploadFiles/uploadImgs/TX/"+mhash.get("ZHTXURL"), head_portrait);
			
			}
		}
	}

	public void setxxiaox(ArrayList<String> usercollection) {
		// Empty lists change nothing; a first entry other than 0 shows wdxx.
		if(usercollection.size()>0){
			if(!usercollection.get(0).equals("0")){
				wdxx.setVisibility(View.VISIBLE);
			}else{
				wdxx.setVisibility(View.GONE);
			}
		}
	}
	public void xqgxjiemian() {
		// Re-reads the flag so a changed identity updates the rows without rebuilding the view.
		flag = UserIdentity.getFlag();
		if(flag.equals("1")){
			myparty.setVisibility(View.VISIBLE);
			myrelease.setVisibility(View.VISIBLE);
			nopart.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}else{
			myparty.setVisibility(View.GONE);
			myrelease.setVisibility(View.GONE);
			nopart.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}
	}
}
