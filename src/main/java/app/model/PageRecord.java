package app.model;

public final class PageRecord {
   public String text;
   public String label;
   public int pageNumber;
   public int lineCount;
   public String title;
   public String note;
}
