package uniform.custom.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "calranex";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) { log(msg); }

    public static void debug(String msg) { log(msg); }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
