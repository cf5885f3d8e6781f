package app.model;

public final class TextRecord {
   public int id;
   public String title = "";
   public String body = "";
   public String author = "";
   public String source = "";
   public String date = "";
   public String tag = "";
   public String extra = "";
   // A spoken lesson (its English text is the title): the Chinese text, the audio, the video's
   // file name and download link, and its access state (the flag, plus 100 for a VIP).
   public String cnText, phonetic, videoName, downloadUrl;
   public int progress;
   // A word video of the word video list: the word is the title; its meanings ("|" between
   // them), the part of speech put before them, and its picture's file name and download link.
   public String meaning, prefix, imageName, imageUrl;
   // The lesson's picture download link.
   public String photoUrl;
}
