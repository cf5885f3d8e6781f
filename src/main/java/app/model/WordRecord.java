package app.model;

/**
 * Plain holder: index is stored as given, with no range check.
 */
public final class WordRecord {
   public String meaning;
   public String audio;
   public int index;
   public String word;
}
