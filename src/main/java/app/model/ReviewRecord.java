package app.model;

/**
 * Plain holder: time fields stay raw strings, and rating has no enforced range.
 */
public final class ReviewRecord {
   public String coverUrl;
   public String avatarUrl;
   public String publisher;
   public String nickname;
   public String subtitle;
   public String createTime;
   public String content;
   public int bookId;
   public String source;
   public String title;
   public String updateTime;
   public int rating;
   public String author;
}
