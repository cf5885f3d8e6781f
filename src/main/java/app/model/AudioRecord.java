package app.model;

/**
 * downloaded is not derived from localPath; each is set separately.
 */
public final class AudioRecord {
   public String url;
   public String localPath;
   public String id;
   public String title;
   public boolean downloaded;
}
