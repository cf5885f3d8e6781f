package app.model;

/**
 * Plain holder for one sentence pattern, filled by position from the pattern list reply; level 2
 * shows pictures instead of the note video.
 */
public final class ReviewRecord {
   public String word;
   public String wordCn;
   public String audioFile;
   public String audioUrl;
   public String imageFile;
   public String imageUrl;
   public String noteFile;
   public int id;
   public String noteUrl;
   public String resultIcon;
   public String categoryId;
   public int level;
   public String notes;
}
