package app.model;

/**
 * Plain holder: order is stored as given, with no uniqueness or range check.
 */
public final class SentenceRecord {
   public String tag;
   public int order;
   public String translation;
   public String audio;
   public int id;
   public String note;
   public String text;
   public String source;
   public String answer;
}
