/*
 * Posts the notification when an alarm from Localnotification fires. It reads the title, message
 * and key from the extras and builds a tap action that brings an activity, loaded by its class
 * name, to the front. The app icon becomes the large icon and a drawable named notification_small
 * becomes the small icon. The notification is posted with the key as its id. If the activity class
 * or the package info cannot be found, the stack trace is printed and nothing is posted.
 */
package jp.co.zenriro.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String title = intent.getStringExtra("TITLE");
        String message = intent.getStringExtra("MESSAGE");
        // A broadcast without this extra falls back to id 0.
        int pk = intent.getIntExtra("PRIMARY_KEY", 0);

        Class<?> cls = null;
        try {
            cls = context.getClassLoader().loadClass("com.prime31.UnityPlayerNativeActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Intent activityIntent = new Intent(context, cls);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Every notification uses request code 0, so they all share one PendingIntent and a tap on
        // any of them opens the same activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        int icon = ai.icon;

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);

        // getIdentifier returns 0 when the package has no drawable with this name.
        int smallIcon = context.getResources().getIdentifier("notification_small", "drawable", context.getPackageName());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(contentIntent);
        builder.setTicker(message);
        builder.setSmallIcon(smallIcon);

        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setLargeIcon(largeIcon);

        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the key is the id, a second alarm with the same key replaces the visible
        // notification rather than adding another.
        nm.notify(pk, builder.build());
    }
}
