package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes string values into a named preferences file.
 */
public final class PrefsHelper {

    public static void putAll(Context context, String name, HashMap values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Object entry : values.entrySet()) {
            editor.putString((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
        }
        editor.apply();
    }
}
