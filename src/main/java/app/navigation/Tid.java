package app.navigation;

import java.util.ArrayList;

/**
 * The event record of one payment call: its events as "category,event,detail" lines, and the ids
 * its stored records are kept under (a key joined with this call's id).
 */
public final class Tid {
    public final String id = Long.toHexString(System.currentTimeMillis());
    public final ArrayList<String> events = new ArrayList<>();

    public String resolve(String key) {
        return key + "_" + id;
    }

    public void record(String category, String event, String detail) {
        events.add(category + "," + event + "," + detail);
    }

    public void recordMessage(String category, String message) {
        events.add(category + "," + message);
    }
}
