/*
 * Writes each message to the Android log and also appends it as one line to log.txt in the log
 * folder. Every line is opened, appended and closed per call.
 */
package uniform.custom.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Logs to the system log and appends each line ("D/tag: msg") to log.txt in FileUtils.getLogDir,
 * which the log viewer shows.
 */
public class Logger {
    private static final String TAG = "calranex";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null".
        Log.d(TAG, String.valueOf(msg));
        append("D", TAG, msg);
    }

    public static void d(String msg) { log(msg); }

    public static void debug(String msg) { log(msg); }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
        append("I", TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        append("E", tag, msg);
    }

    /**
     * Synchronized so lines written from different threads do not interleave.
     */
    private static synchronized void append(String level, String tag, String msg) {
        Context context = AppContextHolder.getInstance().context;
        // Until the app sets the application context, messages reach only the system log.
        if (context == null) {
            return;
        }
        // Opened in append mode, so earlier lines are kept.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(FileUtils.getLogDir(context) + "/log.txt", true), "UTF-8")) {
            out.write(level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
