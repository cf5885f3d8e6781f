package app.model;

/**
 * Plain data holder whose fields start null, false or zero.
 */
public final class ProfileRecord {
   public boolean isLogin;
   public boolean isVip;
   public String avatarUrl;
   public boolean isBound;
   public String accountId;
   public String userId;
   public int level;
   public String nickname;
   public boolean isNew;
   public String signature;
   // A sentence of a picture-book page: its text, meaning and audio (with the cached file's name
   // and the second reading), the row's flags, and the user's recording of it (in progress, done
   // and scored with score, and whether it is playing).
   public String text, meaning, audioUrl, altAudioUrl, fileName;
   public int state;
   public boolean selected, checked, visible, locked;
   public boolean recording, recordDone, evaluated, playing;
   public String recordPath;
   public int score;
}
