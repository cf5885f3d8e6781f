/*
 * Returns the device's utdid from ids loaded through Base64Codec; any error is logged as a
 * GetUtdidEx event through the holder and yields an empty string.
 */
package app.device;

import android.content.Context;

import app.codec.Base64Codec;
import codec.DeviceIds;
import app.navigation.FontLoader;
import amsy0dzx66c8fhr5.StatisticsHolder;
import android.text.TextUtils;

import java.util.concurrent.Callable;

public final class UtdidTask implements Callable {

    public final Context context;
    public final StatisticsHolder holder;

    public UtdidTask(StatisticsHolder sh, Context context) {
        this.context = context;
        holder = sh;
    }

    @Override
    public final Object call() {
        try {
            Context context = this.context;
            DeviceIds ids;
            // The loaded ids are cached once per process.
            synchronized (Base64Codec.class) {
                ids = Base64Codec.cached;
                if (ids == null) {
                    // With no context nothing is loaded or cached, so a later call can still load.
                    if (context != null) {
                        ids = Base64Codec.load(context);
                        // A null load result leaves the cache empty, so the next call tries again.
                        Base64Codec.cached = ids;
                    } else {
                        ids = null;
                    }
                }
            }
            // Missing ids or an empty utdid give a fixed 24-character string of 'f's.
            if (ids == null || TextUtils.isEmpty(ids.utdid)) {
                return "ffffffffffffffffffffffff";
            }
            return ids.utdid;
        } catch (Throwable th) {
            FontLoader.logEvent(holder, "third", "GetUtdidEx", th.getClass().getName());
            return "";
        }
    }
}
