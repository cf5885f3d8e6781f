package app.model;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so field changes can make stored copies unreadable.
 */
public final class CacheEntry implements Serializable {
   public String key;
   public String value;
   public int type;
}
