package app.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import codec.DeviceIds;

/**
 * Base64 decoding, and the device ids: made once (24 random Base64 characters for the utdid),
 * then kept in the "utdid" preferences.
 */
public final class Base64Codec {
    public static DeviceIds cached;

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static DeviceIds load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", 0);
        DeviceIds ids = new DeviceIds();
        ids.utdid = prefs.getString("utdid", "");
        if (ids.utdid.isEmpty()) {
            byte[] random = new byte[18];
            new SecureRandom().nextBytes(random);
            ids.utdid = Base64.encodeToString(random, Base64.NO_WRAP);
            prefs.edit().putString("utdid", ids.utdid).apply();
        }
        return ids;
    }
}
