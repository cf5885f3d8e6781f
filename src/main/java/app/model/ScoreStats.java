package app.model;

/**
 * Plain holder: score and average are doubles, and id is a string.
 */
public final class ScoreStats {
   public int level;
   public String comment;
   public double score;
   public String id;
   public boolean status;
   public String name;
   public double average;
   // A dictation sentence: the English text, its Chinese, the audio file with the start and end
   // seconds of the sentence in it, the row in the shown list and whether it is playing.
   public String text;
   public String subtext;
   public String audioFile;
   public double startTime;
   public double endTime;
   public int index;
   public boolean playing;
}
