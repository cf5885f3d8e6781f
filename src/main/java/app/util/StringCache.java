/*
 * A process-wide string cache whose entries last 24 hours from their last put. get drops an entry
 * once its age reaches that lifetime, and put stores null as an empty string.
 */
package app.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class StringCache {

    /**
     * Shared by all threads; keys are Strings and values are CacheEntry objects, which get casts
     * back.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static String get(String key) {
        String str = null;
        long now;
        long ts;
        long ttl;
        boolean expired;
        if (cache == null) {
            str = null;
        } else {
            CacheEntry entry = (CacheEntry) cache.get(key);
            if (entry == null) {
                str = null;
            } else {
                // Despite its name, now holds the entry's age in milliseconds; an age equal to
                // ttlMillis already counts as expired.
                now = System.currentTimeMillis() - entry.storedAt;
                ts = entry.ttlMillis;
                expired = false;
                if (now < ts) {
                    str = entry.value;
                    if (str == null) {
                        expired = true;
                    }
                } else {
                    expired = true;
                }
                if (expired) {
                    // Removes the entry only if the key still maps to it, so a newer entry put by
                    // another thread in the meantime survives.
                    cache.remove(key, entry);
                    str = null;
                }
            }
        }
        return str;
    }

    public static void put(String key, String value) {
        String valStr = (value == null) ? "" : value;
        // A fresh entry replaces any existing one, which restarts the key's lifetime.
        CacheEntry entry = new CacheEntry();
        entry.value = valStr;
        // 86400000 ms is 24 hours.
        entry.ttlMillis = 86400000L;
        entry.storedAt = System.currentTimeMillis();
        cache.put(key, entry);
    }
}
