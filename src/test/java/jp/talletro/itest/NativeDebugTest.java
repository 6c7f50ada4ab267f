/*
 * Tests NativeDebug's crash report, its relay of the device log to Unity, and its dialogs under
 * Robolectric. sent() reads UnityPlayer.messages, keeping entries aimed at DebugObject with a
 * given method name. Each test installs EARLIER as the default handler and restores the previous
 * handler afterwards, so the test can show that a reported crash is passed on to it.
 */
package jp.talletro.itest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;
import com.prime31.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeDebugTest {
    // The default handler before any Initialize: CrashReport captures it when its class loads.
    private static final List<Throwable> earlier = Collections.synchronizedList(new ArrayList<Throwable>());
    /**
     * Records each throwable, so the test can check the report was followed by this handler.
     */
    private static final Thread.UncaughtExceptionHandler EARLIER = (t, e) -> earlier.add(e);
    private Thread.UncaughtExceptionHandler original;
    private UnityPlayerNativeActivity activity;
    private final NativeDebug debug = new NativeDebug();

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        earlier.clear();
        // Restored in tearDown, so the handler set here does not leak into later tests.
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(EARLIER);
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static List<String> sent(String method) {
        List<String> out = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            // Each message is target, method and argument, in that order.
            for (String[] m : UnityPlayer.messages) {
                if (m[0].equals("DebugObject") && m[1].equals(method)) out.add(m[2]);
            }
        }
        return out;
    }

    @Test
    public void uncaughtExceptionIsReportedThenEarlierHandlerRuns() throws Exception {
        // Before Initialize and before any crash, the report is empty.
        assertEquals("", debug.CheckReport(activity, ""));
        debug.Initialize();
        RuntimeException ex = new IllegalStateException("boom", new IOException("disk"));
        Thread t = new Thread(() -> { throw ex; });
        t.start();
        t.join(10_000);

        // The expected report has the exception class, each cause as "class: message", the
        // message, then one "[SimpleClassName#method:line]" line per stack frame.
        StringBuilder want = new StringBuilder("java.lang.IllegalStateException\njava.io.IOException: disk\nboom\n");
        for (StackTraceElement e : ex.getStackTrace()) {
            String c = e.getClassName();
            want.append('[').append(c.substring(c.lastIndexOf('.') + 1)).append('#')
                    .append(e.getMethodName()).append(':').append(e.getLineNumber()).append("]\n");
        }
        String report = debug.CheckReport(activity, "");
        // The prefix is checked first with the report as the assert message, so a failure shows
        // the whole report.
        assertTrue(report, report.startsWith(
                "java.lang.IllegalStateException\njava.io.IOException: disk\nboom\n[NativeDebugTest#uncaught"));
        assertEquals(want.toString(), report);
        // The earlier handler received this exact exception once, after the report was stored.
        assertEquals(Arrays.asList(ex), earlier);
    }

    @Test
    public void deviceLogReachesUnityClearLogEmptiesItCrashLogsError() throws Exception {
        // LOGCAT_FILE names the file read as the device log; nanoTime makes the lines unique on
        // each run.
        Path log = Paths.get(System.getenv("LOGCAT_FILE"));
        String line = "E/Tag( 1): line " + System.nanoTime();
        Files.write(log, Arrays.asList(line, line + " 2"));
        debug.Initialize();
        // Polls up to 400 × 25 ms = 10 s for the second line to reach Unity through onCallBack.
        for (int i = 0; i < 400 && !sent("onCallBack").contains(line + " 2"); i++) Thread.sleep(25);
        assertTrue(sent("onCallBack").containsAll(Arrays.asList(line, line + " 2")));

        NativeDebug.ClearLog();
        // The file's size is polled, since ClearLog may empty it on another thread.
        for (int i = 0; i < 400 && Files.size(log) > 0; i++) Thread.sleep(25);
        assertEquals(0, Files.size(log));

        NativeDebug.Crash("native failure");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("UnityNative").stream()
                .filter(l -> l.msg.equals("native failure")).findFirst().get();
        // Crash logs its message at error level under the UnityNative tag.
        assertEquals(Log.ERROR, item.type);
    }

    @Test
    public void dialogShowsTextIsNotCancelableAndButtonsAnswerUnity() throws Exception {
        debug.ShowDialog(activity, "Title", "Message", "Yes", "No");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(first).getTitle().toString());
        assertEquals("Message", shadowOf(first).getMessage().toString());
        assertFalse(shadowOf(first).isCancelable());
        assertEquals("Yes", first.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's answer reach UnityPlayer.messages.
        shadowOf(Looper.getMainLooper()).idle();

        // Unity calls from its own thread: the dialog is built on the UI thread.
        Thread unity = new Thread(() -> debug.ShowDialog(activity, "T2", "M2", "Yes", "No"));
        unity.start();
        unity.join(10_000);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog object shows the second call built its own, which only appears after the
        // looper is idled.
        assertNotSame(first, second);
        assertEquals("No", second.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button sends "true" and the negative "false", in the order they were
        // clicked.
        assertEquals(Arrays.asList("true", "false"), sent("onDialogCallBack"));
    }
}
