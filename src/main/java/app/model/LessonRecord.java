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
   // A word row (ABCD words, dictation words): id, the word, its meaning and phonetic, its two
   // recordings, its picture URL and the familiarity level (1, 3 or 5).
   public int id;
   public String word;
   public String meaning;
   public String phonetic;
   public String audioFile;
   public String altAudioFile;
   public String altAudioUrl;
   public String imageUrl;
   public int level;
   // Set while the dictation word is the one playing.
   public boolean playing;
}
