package app.model;

/**
 * Plain holder: selected starts false, and no field is validated.
 */
public final class ItemRecord {
   public String subtitle;
   public String content;
   public int id;
   public String title;
   public boolean selected;
}
