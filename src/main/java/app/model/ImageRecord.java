package app.model;

/**
 * Plain holder: url and thumbnailUrl are set separately and may both be null.
 */
public final class ImageRecord {
   public String createTime;
   public String description;
   public String url;
   public int id;
   public String format;
   public String name;
   public String author;
   public String thumbnailUrl;
}
