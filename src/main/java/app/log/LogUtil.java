package app.log;

import android.util.Log;

/**
 * Debug and error lines, under one tag.
 */
public final class LogUtil {
    public static void debug(String tag, String message) {
        Log.d("LogUtil", tag + " " + message);
    }

    public static void error(Throwable th) {
        Log.e("LogUtil", "", th);
    }
}
