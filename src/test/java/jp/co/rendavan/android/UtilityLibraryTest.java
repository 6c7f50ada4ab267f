/*
 * Robolectric tests of the utility classes. They check ArrayUtil's array and list helpers on
 * duplicates, range ends and null input, and AlarmManagerEX scheduling a NotificationReceiver
 * whose alarm posts a notification. They also cover ServiceManager binding an activity to
 * MainService and passing service updates on through a receiver, and StorageConfig's root, realm
 * and password defaults.
 */
package jp.co.rendavan.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;

import jp.co.rendavan.android.service.ServiceEX;
import jp.co.rendavan.android.service.ServiceManager;
import jp.co.rendavan.android.servlet.StorageConfig;
import jp.co.rendavan.micro.core.MainService;
import jp.co.zenriro.localnotification.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityLibraryTest {

    // 13 arrays

    @Test
    public void shuffleReturnsEveryElementOnceAndLeavesTheInputAlone() {
        // The repeated 1 checks that duplicates survive: the sorted output must equal the sorted
        // input with both 1s.
        int[] in = {5, 1, 4, 1, 3, 9, 2, 6};
        int[] out = ArrayUtil.shuffle(in);
        assertArrayEquals(new int[] {5, 1, 4, 1, 3, 9, 2, 6}, in);
        // A new array is returned, while the input keeps its original order.
        assertNotSame(in, out);
        int[] sorted = out.clone();
        Arrays.sort(sorted);
        assertArrayEquals(new int[] {1, 1, 2, 3, 4, 5, 6, 9}, sorted);
        // Empty input gives an empty array, and null gives null.
        assertEquals(0, ArrayUtil.shuffle(new int[0]).length);
        assertNull(ArrayUtil.shuffle((int[]) null));

        HashMapEX[] maps = {new HashMapEX(), new HashMapEX(), new HashMapEX()};
        HashMapEX[] shuffled = ArrayUtil.shuffle(maps);
        // An IdentityHashMap is used because the three empty HashMapEX objects may compare equal.
        // Counting by identity proves all three distinct objects came back.
        IdentityHashMap<HashMapEX, Boolean> seen = new IdentityHashMap<>();
        for (HashMapEX m : shuffled) seen.put(m, true);
        assertEquals(3, shuffled.length);
        assertEquals(3, seen.size());
        for (HashMapEX m : maps) assertTrue(seen.containsKey(m));
    }

    @Test
    public void uniqFindObjectAtAndConcatHandleDuplicatesRangesAndNulls() {
        String[] values = {"b", "a", "b", "c", "a"};
        // uniq keeps each first occurrence in order: b,a,b,c,a gives b,a,c, for arrays and for
        // lists alike.
        assertArrayEquals(new String[] {"b", "a", "c"}, ArrayUtil.uniq(values));
        assertEquals(Arrays.asList("b", "a", "c"), ArrayUtil.uniq(Arrays.asList(values)));
        assertNull(ArrayUtil.uniq((List<String>) null));

        // find returns the first index, so "a" gives 1, not 4. A null value or a null array gives
        // -1.
        assertEquals(1, ArrayUtil.find("a", values));
        assertEquals(-1, ArrayUtil.find("z", values));
        assertEquals(-1, ArrayUtil.find(null, values));
        assertEquals(-1, ArrayUtil.find("a", (String[]) null));

        assertEquals("c", ArrayUtil.objectAt(values, 3));
        assertNull(ArrayUtil.objectAt(values, -1));
        // Index 5 equals the length, so it is out of range and gives null, as -1 does.
        assertNull(ArrayUtil.objectAt(values, 5));
        assertNull(ArrayUtil.objectAt((String[]) null, 0));
        assertEquals("a", ArrayUtil.lastObject(values));
        assertNull(ArrayUtil.lastObject(new String[0]));
        assertNull(ArrayUtil.lastObject((String[]) null));

        byte[] bytes = {1, 2};
        // With one side null, concat returns the other array itself, not a copy.
        assertSame(bytes, ArrayUtil.concat(null, bytes));
        assertSame(bytes, ArrayUtil.concat(bytes, null));
        assertArrayEquals(new byte[] {1, 2, 3}, ArrayUtil.concat(bytes, new byte[] {3}));
        HashMapEX[] maps = {new HashMapEX()};
        assertSame(maps, ArrayUtil.concat(null, maps));
        assertSame(maps, ArrayUtil.concat(maps, null));

        File f = new File("f");
        ArrayList<File> files = new ArrayList<>(Arrays.asList(f));
        // Joining a list with an array gives a new list. The input list keeps its single element,
        // as the size check shows.
        assertEquals(Arrays.asList(f), ArrayUtil.concat(null, new File[] {f}));
        assertEquals(Arrays.asList(f, f), ArrayUtil.concat(files, new File[] {f}));
        assertEquals(1, files.size());
    }

    // 14 alarms

    @Test
    public void firedAlarmDeliversItsArgumentsToTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationReceiver receiver = new NotificationReceiver();
        HashMapEX arguments = new HashMapEX();
        // TITLE and MESSAGE become the notification's title and text when the alarm fires.
        arguments.set("TITLE", "Hello");
        arguments.set("MESSAGE", "from the alarm");

        // One minute ahead, so execute does not refuse it as a past time.
        long at = DateUtil.unixtimeMillis() + 60_000;
        assertTrue(AlarmManagerEX.execute(app, receiver, at, arguments));
        assertTrue(AlarmManagerEX.has(receiver));
        // Both the receiver and the context report a pending alarm; both report none after cancel
        // in the next test.
        assertTrue(AlarmManagerEX.has(app));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at, alarm.getTriggerAtMs());

        // fireAlarm sends the alarm's intent. Idling the main looper runs the receiver, which
        // posts exactly one notification.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Hello", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("from the alarm", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pastTimeIsRefusedAndCancelRemovesTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationReceiver receiver = new NotificationReceiver();

        // A time one second in the past is refused: execute returns false and nothing is
        // scheduled.
        assertFalse(AlarmManagerEX.execute(app, receiver, DateUtil.unixtimeMillis() - 1000));
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(AlarmManagerEX.has(receiver));

        assertTrue(AlarmManagerEX.execute(app, receiver, DateUtil.unixtimeMillis() + 60_000));
        assertNotNull(alarms.peekNextScheduledAlarm());
        // cancel returns true and removes the only scheduled alarm.
        assertTrue(AlarmManagerEX.cancel(app, receiver));
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(AlarmManagerEX.has(receiver));
        assertFalse(AlarmManagerEX.has(app));
    }

    // 15 bound services

    public static class ServiceActivity extends Activity implements ServiceManager.ServiceListener {
        /**
         * Records the connection callbacks; updates counts onServiceUpdate calls.
         */
        ServiceEX connected;
        int updates;

        @Override public void onServiceConnected(ServiceEX service) { connected = service; }
        @Override public void onServiceDisconnected() { connected = null; }
        public void onServiceUpdate() { updates++; }
    }

    @Test
    public void registerBindsTheServiceAndUpdateReachesTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        // Robolectric does not bind real services. The binder from onBind is given to the shadow
        // so that bindService connects to this service instance.
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();
        try {
            MainService service = controller.get();
            IBinder binder = service.onBind(new Intent(app, MainService.class));
            host.setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), binder);
            ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
            // The action of the receiver that register installs: the activity's toString, "_",
            // then the class's toString.
            String key = activity + "_" + MainService.class;

            // register starts the service and binds it. idle() delivers onServiceConnected, after
            // which ServiceManager.get returns the same instance.
            assertTrue(ServiceManager.register(activity, MainService.class, activity));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MainService.class.getName(), host.getNextStartedService().getComponent().getClassName());
            assertSame(service, activity.connected);
            assertSame(service, ServiceManager.get(MainService.class));
            assertTrue(hasReceiver(host, key));

            // update reaches the activity through the receiver's action, so updates becomes 1.
            assertTrue(service.update());
            assertEquals(1, activity.updates);

            // unregister unbinds and removes the receiver. A later update still returns true but
            // no longer reaches the activity, so the count stays 1.
            assertTrue(ServiceManager.unregister(activity, MainService.class));
            assertEquals(1, host.getUnboundServiceConnections().size());
            assertTrue(host.getBoundServiceConnections().isEmpty());
            assertFalse(hasReceiver(host, key));
            assertTrue(service.update());
            assertEquals(1, activity.updates);
        } finally {
            controller.destroy();
        }
    }

    /**
     * True if any registered receiver's filter has the action.
     */
    private static boolean hasReceiver(ShadowApplication host, String action) {
        for (ShadowApplication.Wrapper w : host.getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) return true;
        }
        return false;
    }

    // 17 server settings

    @Test
    public void storageRootGetsSlashesAndFallsBackToExternalStorageThenSlash() {
        // With mounted external storage, the root is that directory's path with a trailing slash.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(external.endsWith("/") ? external : external + "/", StorageConfig.getRoot());
        // Unmounted storage makes the root fall back to "/".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("/", StorageConfig.getRoot());
        // setRoot adds a leading and a trailing slash: "sdcard" becomes "/sdcard/".
        StorageConfig.setRoot("sdcard");
        assertEquals("/sdcard/", StorageConfig.getRoot());
    }

    @Test
    public void realmDefaultsAndAnEmptyPasswordCountsAsNone() {
        // The realm has a default value. An empty password counts as no password, while "pw"
        // counts as one.
        assertEquals("SECRET AREA", StorageConfig.getRealm());
        assertFalse(StorageConfig.hasPassword());
        StorageConfig.setPassword("");
        assertFalse(StorageConfig.hasPassword());
        StorageConfig.setPassword("pw");
        assertTrue(StorageConfig.hasPassword());
    }
}
