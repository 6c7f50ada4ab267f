/*
 * Saves a crash to a private file and then passes the exception on to the handler that was the
 * default before. The constructor stores a context in a static field that uncaughtException uses
 * to open the file. The previous handler is captured when the class is first initialized, which
 * happens before NativeDebug installs an instance. CheckBugReport returns the saved text, or an
 * empty string when no crash has been written.
 */
package jp.talletro.itest;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

public class CrashReport implements Thread.UncaughtExceptionHandler {
    private static final String FILE_NAME = "BugReport";

    private static Context _context = null;
    /**
     * This handler receives every crash once it has finished writing, so the usual crash handling
     * still happens.
     */
    private static final Thread.UncaughtExceptionHandler _handler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashReport(Context context) {
        _context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        PrintWriter _pw = null;
        try{
            // MODE_PRIVATE truncates the file, so only the latest crash is kept.
            FileOutputStream _stream = _context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            _pw = new PrintWriter(_stream);
            StringBuilder _sb = new StringBuilder();
            _sb.append(ex.getClass().getName() + "\n");

            Throwable _t = ex.getCause();
            _sb.append(_t + "\n");

            _sb.append(ex.getMessage() + "\n");
            StackTraceElement[] _elements = ex.getStackTrace();
            for (StackTraceElement _elm : _elements) {
                // Keeps only the text after the last dot: "a.b.Foo" becomes "Foo", and a name with
                // no dot stays whole because lastIndexOf gives -1.
                String _class = _elm.getClassName().substring(_elm.getClassName().lastIndexOf(".")+1);
                _sb.append("["+_class + "#" + _elm.getMethodName() + ":" + _elm.getLineNumber() + "]\n");
            }
            _pw.print(_sb.toString());
        }catch(Exception _ex){
            _ex.printStackTrace();
        }finally{
            if(_pw != null) _pw.close();
        }
        // This runs after the finally block, so the chained handler is called even when writing
        // the report failed.
        _handler.uncaughtException(thread, ex);
    }


    public static String CheckBugReport(Activity _activity, String _address) {
        File _file = _activity.getFileStreamPath(FILE_NAME);

        String _ret = "";
        if(!_file.exists()) {
            return _ret;
        }

        StringBuilder _sb = new StringBuilder();
        try {
            BufferedReader _br = new BufferedReader(new FileReader(_file));
            String _s;
            while ((_s = _br.readLine()) != null) {
                _sb.append(_s + "\n");
            }
            _br.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        // If reading fails partway, whatever lines were read before the failure are returned.
        return _sb.toString();
    }
}
