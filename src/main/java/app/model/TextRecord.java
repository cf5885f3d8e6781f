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
}
