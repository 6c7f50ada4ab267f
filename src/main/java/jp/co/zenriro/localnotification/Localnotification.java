/*
 * Schedules and cancels local notifications for Unity through AlarmManager. sendNotification
 * builds a broadcast to NotificationReceiver that carries the title, the message and the key. It
 * wraps that broadcast in a PendingIntent whose request code is the key, sets a wakeup alarm that
 * many seconds ahead, and records the key in a private preferences file. clearNotification
 * rebuilds a PendingIntent with the same target and request code to cancel the alarm, then drops
 * the key, and clearNotificationAll repeats this for every recorded key. Each method reads
 * UnityPlayer.currentActivity, so a Unity activity must be current.
 */
package jp.co.zenriro.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class Localnotification {
    String TAG = "Localnotification";
    public Localnotification() {
    }

    public void sendNotification(String title, String message, long remainingTime, int pk)
    {
        Log.v(TAG,"SendNotificationStart");
        Activity a = UnityPlayer.currentActivity;
        Context context = a.getApplicationContext();
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra("TITLE", title);
        notificationIntent.putExtra("MESSAGE", message);
        notificationIntent.putExtra("PRIMARY_KEY", pk);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // remainingTime is in seconds and is cast to int first; for example, 90 gives an alarm at
        // now plus 1 min 30 s.
        cal.add(Calendar.SECOND, (int)remainingTime);

        // The key is the request code, so sending again with the same key reuses this
        // PendingIntent, FLAG_UPDATE_CURRENT swaps in the new extras, and set() replaces the
        // earlier alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, pk, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
        // The key is stored as its decimal string so that clearNotificationAll can parse it back
        // to the int request code.
        keys(context).edit().putBoolean(String.valueOf(pk), true).apply();
    }

    public void clearNotification(int pk) {
        Log.v(TAG,"clearNotification");
        Activity a = UnityPlayer.currentActivity;
        Context context = a.getApplicationContext();
        // Extras take no part in PendingIntent matching, so null title and message still give the
        // same PendingIntent that sendNotification scheduled for this key.
        PendingIntent broadcast = getPendingIntent(null, null, pk);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(broadcast);
        keys(context).edit().remove(String.valueOf(pk)).apply();
    }

    public void clearNotificationAll() {
        Log.v(TAG,"clearNotification");
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // Alarms are matched by request code, which is each key, so every stored key is
        // cancelled in turn.
        for (String pk : keys(context).getAll().keySet()) {
            // Every stored key was written by String.valueOf(int), so parseInt restores the exact
            // request code.
            clearNotification(Integer.parseInt(pk));
        }
    }

    // Keys of the alarms sendNotification set, kept in the app's preferences because the alarms
    // outlive the process.
    private static SharedPreferences keys(Context context) {
        // The file is named after this class's fully qualified name, so every instance reads and
        // writes the same set of keys.
        return context.getSharedPreferences(Localnotification.class.getName(), Context.MODE_PRIVATE);
    }

    // A negative key builds the intent without extras.
    private static PendingIntent getPendingIntent(String title, String message, int pk) {
        Activity a = UnityPlayer.currentActivity;
        Context context = a.getApplicationContext();
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        if(pk >= 0) {
            notificationIntent.putExtra("TITLE", title);
            notificationIntent.putExtra("MESSAGE", message);
            notificationIntent.putExtra("PRIMARY_KEY", pk);
        }
        return PendingIntent.getBroadcast(context, pk, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


}
