/*
 * Bound service that keeps one list of UserInfo for its lifetime; a client binds, casts the
 * returned binder to MyBinder, replaces the list with setList and reads it back with getList.
 */
package login.city;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public class MyService extends Service {
	private ArrayList<UserInfo> userInfoss=new ArrayList<UserInfo>();
	@Override
	public void onCreate() {
		Log.e("Service","onCreate");
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("MyBinder",userInfoss.size()+"");
		return new MyBinder();
	}
	public class MyBinder extends Binder{
		public void setList(ArrayList<UserInfo> userInfos){
			// Clears before copying, so the stored list holds exactly the given entries and no
			// duplicates from earlier calls.
			userInfoss.clear();
			userInfoss.addAll(userInfos);
			Log.e("onService11", userInfoss.size()+"");
		}
		
		public ArrayList<UserInfo> getList(){
			Log.e("onService22", userInfoss.size()+"");
			// Returns the service's own list rather than a copy, so a caller's edits change what
			// later getList calls return.
			return userInfoss;
		}
	}
	@Override
	public void onDestroy() {
		Log.e("Service","onDestroy");
		super.onDestroy();
	}
}
