package app.model;

/**
 * Plain holder: index is stored as given, with no range check.
 */
public final class WordRecord {
   public String meaning;
   public String audio;
   public int index;
   public String word;
   // A picture book: its id and name, its cover's file name (imageUrl) and the URL it is fetched
   // from (coverUrl).
   public int id;
   public String name, imageUrl, coverUrl;
}
