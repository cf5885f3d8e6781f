package app.model;

/**
 * Times are kept as raw strings and are not parsed or format-checked here.
 */
public final class LessonRecord {
   public String updateTime;
   public int duration;
   public String videoUrl;
   public int viewCount;
   public String cover;
   public int status;
   public int index;
   public String summary;
   public String code;
   public String audioUrl;
   public String title;
   public boolean locked;
   public String createTime;
   public String author;
}
