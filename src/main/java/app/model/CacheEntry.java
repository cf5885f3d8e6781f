package app.model;

import java.io.Serializable;

/**
 * One slide of an audio lesson: its picture's file name and URL, and when it shows, in ms. No
 * explicit serialVersionUID, so field changes can make stored copies unreadable.
 */
public final class CacheEntry implements Serializable {
   public String fileName;
   public String url;
   public int time;
}
