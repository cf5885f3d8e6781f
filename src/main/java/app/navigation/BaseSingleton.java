package app.navigation;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.record.RecordCache;

/**
 * The store of the payment SDK's report records that are still to be sent, kept as one JSON
 * object (id to text, in the order saved) in the "RecordPref" preferences; and the cached
 * reflective ActivityThread.currentApplication method.
 */
public class BaseSingleton {
    public static Method currentAppMethod;

    public static synchronized RecordCache loadRecords(Context context) {
        RecordCache cache = new RecordCache();
        try {
            JSONObject json = new JSONObject(context.getSharedPreferences("RecordPref", 0).getString("records", "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                cache.records.put(key, json.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    private static synchronized void store(Context context, RecordCache cache) {
        context.getSharedPreferences("RecordPref", 0).edit().putString("records", new JSONObject((Map) cache.records).toString()).apply();
    }

    public static synchronized void save(Context context, String id, String text) {
        RecordCache cache = loadRecords(context);
        cache.records.put(id, text);
        store(context, cache);
    }

    /**
     * A record that was sent is taken out of the store; text is the record's text.
     */
    public static synchronized void onSubmitted(Context context, String text) {
        RecordCache cache = loadRecords(context);
        cache.records.values().remove(text);
        store(context, cache);
    }
}
