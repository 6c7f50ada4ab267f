/*
 * Connects Unity to native debugging helpers. Initialize installs CrashReport as the default
 * uncaught-exception handler and starts a background thread. That thread runs logcat filtered to
 * error level and forwards each line to the Unity object DebugObject. CheckReport returns the
 * saved crash text. ShowDialog shows a two-button dialog on the UI thread and sends the user's
 * choice back to DebugObject as "true" or "false". ClearLog empties the logcat buffer, and Crash
 * writes an error-level log line.
 */
package jp.talletro.itest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NativeDebug {

    public void Initialize() {
        Activity _activity = UnityPlayer.currentActivity;
        Context _context = _activity.getApplicationContext();
        // The application context is used, and calling Initialize again installs another
        // CrashReport over this one.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReport(_context));
        Log.i("UnityNative", "Constructor NativeDebug " + _context);
        // Each call starts a new reader thread, and _thread refers only to the latest one.
        _thread = new Thread(_logcatReader);
        _thread.start();
    }



    public static void Crash(String _error){
        // Because this is logged at error level, the logcat reader started by Initialize picks the
        // line up and forwards it to Unity.
        Log.e("UnityNative", _error);
    }

    public String CheckReport(Activity _activity, String _address) {
        Log.i("UnityNative", "NativeDebug CheckReport");
        return CrashReport.CheckBugReport(_activity, _address);
    }


    public static void ClearLog() {
        try {
            // Only a failure to start the command is caught; its exit status and output are not
            // read.
            Runtime.getRuntime().exec("logcat -c");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void ShowDialog(	final Activity _activity,
                               final String _title,
                               final String _message,
                               final String _pos,
                               final String _neg) {
        // runOnUiThread builds and shows the dialog on the activity's UI thread, since dialogs
        // have to be created there.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder _alert = new AlertDialog.Builder(_activity);
                _alert.setTitle(_title);
                _alert.setMessage(_message);
                _alert.setPositiveButton(_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage("DebugObject", "onDialogCallBack", "true");
                    }
                });
                _alert.setNegativeButton(_neg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage("DebugObject", "onDialogCallBack", "false");
                    }
                });
                // Because the dialog cannot be cancelled, the back key cannot close it, so it
                // closes only through one of the two buttons and that button's callback reaches
                // Unity.
                _alert.setCancelable(false);
                _alert.show();
            }
        });
    }




    private Thread _thread = null;
    // Streams error-level logcat lines to the Unity "DebugObject".
    private Runnable _logcatReader = new Runnable() {
        @Override
        public void run() {
            BufferedReader _bufferedreader = null;
            StringBuilder _sb = new StringBuilder();

            try {
                ArrayList<String> cmdLine = new ArrayList<String>();
                cmdLine.add("logcat");
                cmdLine.add("-v");
                cmdLine.add("time");
                // "-v time" prefixes each line with a timestamp, and "*:E" keeps only error-level
                // and more severe messages from every tag.
                cmdLine.add("*:E");
                Process _process =
                        Runtime.getRuntime().exec(
                                cmdLine.toArray(new String[cmdLine.size()]));
                _bufferedreader = new BufferedReader(new InputStreamReader(_process.getInputStream()),1024);
                String _line;
                // readLine blocks until logcat prints a new line, so the loop forwards lines as
                // they appear and ends only when the logcat stream closes.
                while((_line = _bufferedreader.readLine()) != null) {
                    _sb.append(_line + "\n");
                    UnityPlayer.UnitySendMessage("DebugObject", "onCallBack", _line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(_bufferedreader != null) _bufferedreader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
