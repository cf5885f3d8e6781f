package app.model;

/**
 * One example sentence of a phonetic: its text and translation, its audio file name and URL, and
 * whether it is playing now.
 */
public final class AudioRecord {
   public String url;
   public String fileName;
   public String translation;
   public String text;
   public boolean playing;
}
