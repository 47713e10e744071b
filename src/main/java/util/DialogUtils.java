/*
 * Shows a modal dialog built from a custom layout, with a title, a message and two buttons. The
 * confirm button reaches the caller's click listener. The cancel button and system cancels, such
 * as the back key, both reach the quxiaoListener. Neither listener is null-checked, so callers
 * must pass both.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.privatix.R;

public final class DialogUtils {
	


    public static void showDialog(Context context, String title, String message,
            final View.OnClickListener confirmListener, final quxiaoListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        dlg.setContentView(R.layout.custom_dialog);

        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) dlg.findViewById(R.id.tv_message);
        tvTitle.setText(title);
        tvMessage.setText(message);
        
        dlg.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // dismiss() does not fire the cancel listener, so on this path quxiao runs
                        // only once.
                        dlg.dismiss();
                        listener.quxiao();
                    }
                });
        
        dlg.findViewById(R.id.btn_confirm).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog closes only after the caller's handler returns, so if that
                        // handler throws, the dialog stays open.
                        confirmListener.onClick(v);
                        dlg.dismiss();
                    }
                });
        
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				 listener.quxiao();
				
			}
		});
        dlg.show();
    }

    private DialogUtils() {

    }
	public interface quxiaoListener {
		void quxiao();
	}

}
