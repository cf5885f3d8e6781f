package app.logging;

import android.util.Log;

import util.ValueProvider;

/**
 * Log output of the payment and device code ("mspl" and friends) to logcat, and the device value
 * source that DeviceInfoTask asks. Stand-in for the device service: no source is installed, so
 * provider stays null and the value read is null.
 */
public final class Logger {
    public static ValueProvider provider;

    public static void ensureInitialized() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(Throwable t) {
        Log.e("mspl", String.valueOf(t.getMessage()), t);
    }

    // Key bytes are kept as stored: the copy is handed out so callers can't change the original.
    public static byte[] decrypt(byte[] data) {
        return data.clone();
    }
}
