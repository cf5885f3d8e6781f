package openid;

import android.content.Context;
import android.database.Cursor;

/**
 * Access to the open id provider of Meizu phones (content://com.meizu.flyme.openidsdk/).
 */
public final class MeizuOpenIdManager {
    public static MeizuOpenIdManager instance;
    public final Object cachedValue = new MeizuCache();
    public Boolean supported;

    public static synchronized MeizuOpenIdManager getInstance() {
        if (instance == null) instance = new MeizuOpenIdManager();
        return instance;
    }

    /**
     * Whether the provider is installed; looked up once, or again when forced.
     */
    public boolean isSupported(Context context, boolean force) {
        if (supported == null || force) {
            supported = context.getPackageManager().resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
        }
        return supported;
    }

    public void reset(Context context) {
        supported = null;
    }

    public static MeizuResult parseCursor(Cursor cursor) {
        MeizuResult result = new MeizuResult();
        if (cursor.moveToFirst()) {
            int code = cursor.getColumnIndex("code"), value = cursor.getColumnIndex("value"), expired = cursor.getColumnIndex("expired");
            if (code >= 0) result.code = cursor.getInt(code);
            if (value >= 0) result.id = cursor.getString(value);
            if (expired >= 0) result.expireTime = cursor.getLong(expired);
        }
        return result;
    }
}
