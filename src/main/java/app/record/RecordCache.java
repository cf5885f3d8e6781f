package app.record;

import java.util.LinkedHashMap;

/**
 * The pending report records, oldest first: record id to record text.
 */
public final class RecordCache {
    public final LinkedHashMap<String, String> records = new LinkedHashMap<>();
}
