/*
 * Shows and updates one progress notification. show() must run first, because it creates the
 * RemoteViews, Notification and NotificationManager that update() and updateIntent() reuse from
 * static fields. Every call posts under the same NOTIFY_ID, so each one replaces the notification
 * already on screen.
 */
package util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.privatix.R;

public final class NotifyUtils {

    private NotifyUtils() {

    }

    private static final int NOTIFY_ID = 12345;
    private static Notification notify;
    private static RemoteViews views;
    private static NotificationManager notifyMgr;
    private static final String UPGRADE_FILE = Environment
            .getExternalStorageDirectory().getPath()
            + "/netease/upgrade/newversion.apk";

	public static void update(int loaded, int total) {
        // Computes an integer percent: loaded 37 of total 200 gives 3700 / 200 = 18%. A total of 0
        // throws ArithmeticException, and loaded*100 overflows int once loaded passes 21474836.
        views.setTextViewText(R.id.textView1, (loaded * 100 / total) + "%");
        views.setProgressBar(R.id.progressBar1, total, loaded, false);
        notifyMgr.notify(NOTIFY_ID, notify);
    }

	public static void updateIntent(Context context, Intent intent) {
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        notify.contentIntent = contentIntent;
        // Assigns the flag instead of ORing it, so earlier flags are replaced; auto-cancel makes a
        // tap dismiss the notification.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notifyMgr.notify(NOTIFY_ID, notify);
    }

	public static void show(Context context) {
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        views = new RemoteViews(context.getPackageName(),
                R.layout.custom_notify);
        notify = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.slogo).setTicker("tickerText")
                .setWhen(System.currentTimeMillis()).setContent(views)
                .setContentIntent(contentIntent).build();

        notifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMgr.notify(NOTIFY_ID, notify);
    }
}
