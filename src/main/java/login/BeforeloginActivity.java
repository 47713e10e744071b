/*
 * Pre-login screen that sizes its image and its login button from the screen width. Tapping the
 * button opens either the forgot-password screen or the login screen, chosen by the "type" extra
 * of the launching intent, and then closes this screen.
 */
package login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.BaseActivity;

import com.privatix.R;

/**
 * 
 * @Description 登录前的界面，进入登录或忘记密码界面。
 * 
 *
 */
public class BeforeloginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_beforelogin);

		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Both views are sized from this width: on a 1080-pixel-wide display each becomes 720 wide
		// with a 540 top margin.
		int w = display.getWidth();

		ImageView iv = (ImageView) findViewById(R.id.imageView1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		params.width = w * 2 / 3;
		params.topMargin = w / 2;

		iv.setLayoutParams(params);

		RelativeLayout denglu = (RelativeLayout) findViewById(R.id.denglu);
		// The button's parent must be a LinearLayout, while the image's parent is a
		// RelativeLayout; casting to the wrong params class throws ClassCastException.
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) denglu.getLayoutParams();
		p2.width = w * 2 / 3;
		p2.topMargin = w / 2;
		denglu.setLayoutParams(p2);

		final Intent intent = getIntent();
		type = intent.getStringExtra("type");

		denglu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A type of "1" opens the forgot-password screen with type "2" and shouci "1", and
				// any other value opens the login screen. A launch without the extra leaves type
				// null, and this call then throws.
				if (type.equals("1")) {
					Intent intent1 = new Intent(BeforeloginActivity.this, ForgetpasswordActivity.class);
					intent1.putExtra("type", "2");
					intent1.putExtra("shouci", "1");
					startActivity(intent1);
				} else {
					Intent intent1 = new Intent(BeforeloginActivity.this, LoginActivity.class);
					startActivity(intent1);
				}
				// Finishing takes this screen off the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		});

	}

	/**
	 * Assigned in onCreate before the click listener is registered, so it is set before any tap is
	 * handled.
	 */
	private String type;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.beforelogin, menu);
		return true;
	}

}
