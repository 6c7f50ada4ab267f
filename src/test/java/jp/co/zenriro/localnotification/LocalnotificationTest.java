/*
 * Checks that Localnotification.sendNotification schedules one RTC_WAKEUP alarm per key, the given
 * number of seconds ahead, and that firing it posts a notification whose tap opens
 * UnityPlayerNativeActivity. fire() runs a scheduled alarm through Robolectric's alarm shadow,
 * idles the main looper so the delivered broadcast is handled, and reads the notification back by
 * key. setUp empties UnityPlayer.messages and gives UnityPlayer.currentActivity a started activity
 * before each test.
 */
package jp.co.zenriro.localnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.prime31.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalnotificationTest {
    private final Localnotification ln = new Localnotification();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification fire(ScheduledAlarm alarm, int key) {
        alarms.fireAlarm(alarm);
        // Without idling, the broadcast sent by the alarm would still be queued and no
        // notification would be posted yet.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The key given to sendNotification is used as the notification id.
        return shadowOf(nm).getNotification(key);
    }

    @Test
    public void alarmFiresNotificationThatOpensUnityActivity() {
        long before = System.currentTimeMillis();
        ln.sendNotification("Title", "Body", 90, 7);
        long after = System.currentTimeMillis();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The delay is 90 s, so the trigger time must lie between before + 90000 and after +
        // 90000, which brackets the clock read inside the call.
        assertTrue(alarm.getTriggerAtMs() >= before + 90_000 && alarm.getTriggerAtMs() <= after + 90_000);

        Notification n = fire(alarm, 7);
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Body", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(shadowOf(n.contentIntent).isActivity());
        assertEquals(UnityPlayerNativeActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void sameKeyReplacesAlarmAndItsText() {
        ln.sendNotification("Old", "old", 60, 3);
        long before = System.currentTimeMillis();
        ln.sendNotification("New", "new", 300, 3);
        // Both calls use key 3, so the second replaces the first alarm. One alarm remains, with
        // the later time and the new text.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 300_000);
        Notification n = fire(alarm, 3);
        assertEquals("New", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("new", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void clearCancelsOneKeyAndClearAllCancelsEveryKey() {
        ln.sendNotification("A", "a", 60, 1);
        ln.sendNotification("B", "b", 120, 2);
        ln.clearNotification(1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The remaining alarm's PendingIntent carries its key in the PRIMARY_KEY extra; -1 would
        // mean the extra is absent.
        assertEquals(2, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent()
                .getIntExtra("PRIMARY_KEY", -1));

        ln.sendNotification("C", "c", 180, 5);
        // clearNotificationAll cancels key 5 as well as key 2, even though 5 was scheduled after
        // the single clear.
        ln.clearNotificationAll();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
