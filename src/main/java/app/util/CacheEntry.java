/*
 * Holds one cached string, the time it was stored and its lifetime.
 */
package app.util;

public final class CacheEntry {
    public long ttlMillis;
    public String value;
    public long storedAt;
}
