package app.model;

/**
 * Plain holder: both flags start false until assigned.
 */
public final class FlagRecord {
   public boolean enabled;
   public boolean visible;
   public String key;
   public String value;
}
