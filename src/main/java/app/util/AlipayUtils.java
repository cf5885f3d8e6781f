package app.util;

import android.util.Log;

/**
 * Helpers for the answers of the Alipay SDK.
 */
public final class AlipayUtils {

    /**
     * Takes the quotes off a value of an Alipay result string: "200" (with its quotes) gives 200.
     */
    public static String extractValue(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public static void logException(Throwable e) {
        Log.e("AlipayUtils", "dialog failed", e);
    }
}
