package jp.talletro.i;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;

import com.prime31.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.co.rendavan.RendaVanSDK;
import jp.co.rendavan.micro.core.MainService;
import jp.co.zenriro.localnotification.Localnotification;
import jp.talletro.itest.NativeDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: the host's part (Android's, played by Robolectric, and Unity's) around the
 * app's own code. Not part of the default test run: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // The API server stand-in, and the setting that points NetUtil at it.
        ApiServer api = new ApiServer();
        // Set before RendaVanSDK.start, so the SDK's requests go to this local server.
        System.setProperty("netutil.server", api.url());

        // Robolectric has created RendaVanSDKApplication from the manifest: the SDK is initialized.
        Application app = RuntimeEnvironment.getApplication();
        // The application named in the manifest has already been created when the test body
        // begins.
        System.out.println("app: " + app.getClass().getName() + ", bootcnt " + RendaVanSDK.getBootCount()
                + ", os " + RendaVanSDK.getParam("os") + ", appid " + RendaVanSDK.getParam("appid"));

        // SDK start: asks /app/ms, then starts MainService; Android creates it.
        RendaVanSDK.start();
        Intent started = null;
        // start() may query the API server first, so the started-service intent is polled for up
        // to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        System.out.println("started service: " + (started == null ? "none" : started.getComponent().getClassName()));
        // Robolectric only records the startService request. Building the controller with that
        // intent and calling create() is what runs the service; started is null if no intent
        // appeared.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, started).create();

        System.out.println("GET /get -> " + get("http://127.0.0.1:10318/get"));
        System.out.println("GET /sync?uid=host-1 -> '" + get("http://127.0.0.1:10318/sync?uid=host-1") + "'");
        // The /sync call reaches the API server on another thread, so this waits up to 5 s for
        // /app/idsync to show up among the received requests.
        for (int i = 0; i < 100 && !received(api, "/app/idsync"); i++) {
            Thread.sleep(50);
        }
        System.out.println("API server received:");
        // requests is a synchronized list, and iterating over it needs its lock held explicitly.
        synchronized (api.requests) {
            for (ApiServer.Received r : api.requests) {
                System.out.println("  " + r);
            }
        }

        // Unity host: its activity, then the plug-ins' calls.
        UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        new Localnotification().sendNotification("Hello", "from the Unity host", 5, 7);
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm at once instead of waiting 5 s, then idles the looper so the
        // notification gets posted.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7);
        System.out.println("notification 7: " + (n == null ? "none"
                : n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)));

        NativeDebug debug = new NativeDebug();
        debug.ShowDialog(activity, "Confirm", "Go on?", "Yes", "No");
        // ShowDialog may build the dialog through the UI thread, so the looper is idled before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Set before Initialize, so NativeDebug passes crashes on to this handler after recording
        // its report.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("host: thread '" + t.getName() + "' ended by " + e));
        debug.Initialize();
        Thread crash = new Thread(() -> { throw new IllegalStateException("crash from the host example"); }, "crasher");
        crash.start();
        // join ensures the crash has been handled before CheckReport reads the report.
        crash.join();
        System.out.println("CheckReport:\n" + debug.CheckReport(activity, ""));

        // -Dhost.seconds keeps the server up that long for manual requests; the default of 0 skips
        // the wait.
        long seconds = Long.getLong("host.seconds", 0);
        if (seconds > 0) {
            System.out.println("serving on 127.0.0.1:10318 for " + seconds + " s");
            Thread.sleep(seconds * 1000);
        }

        // Stop: the SDK asks Android to stop the service, and Android destroys it.
        RendaVanSDK.stop();
        service.destroy();
        // Gives the server thread time to release its socket; binding 10318 here throws if it is
        // still held.
        Thread.sleep(200);
        try (ServerSocket free = new ServerSocket(10318)) {
            System.out.println("stopped: port 10318 is free");
        }
        api.stop();
    }

    private static boolean received(ApiServer api, String path) {
        synchronized (api.requests) {
            for (ApiServer.Received r : api.requests) {
                if (r.path.equals(path)) return true;
            }
        }
        return false;
    }

    private static String get(String url) throws Exception {
        // The service's server thread may still be opening its port: wait for it as a client would.
        for (int i = 0; i < 100; i++) {
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", 10318)) {
                break;
            } catch (java.net.ConnectException notYet) {
                Thread.sleep(50);
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // getInputStream throws for error codes, so only successful responses are returned.
            return connection.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
