package versioncompat;

import android.os.Build;

public final class VersionUtils {
    /**
     * True from API 33, where a receiver must say whether it is exported.
     */
    public static boolean supportsNewReceiverApi() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
