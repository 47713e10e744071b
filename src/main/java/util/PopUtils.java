/*
 * Builds a full-screen loading popup but does not show it. Its text is the given label followed by
 * "...", and its WhorlView is already started. Callers show and dismiss the popup.
 */
package util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privatix.R;

public class PopUtils {
	
	
	public static PopupWindow jiaz(Activity context,String con) {
		View popView = context.getLayoutInflater().inflate(
				R.layout.jiaz_zhong, null);
		WhorlView wl = (WhorlView) popView.findViewById(R.id.whorlView1);
		wl.start();
		TextView jzts = (TextView) popView.findViewById(R.id.jzts);
		jzts.setText(con+"...");
		final PopupWindow popjiaz = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		popjiaz.setBackgroundDrawable(new BitmapDrawable());
		// Set after construction, so the shown popup takes key input.
		popjiaz.setFocusable(true);
		return popjiaz;

	}

}
