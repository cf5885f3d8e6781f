package app.model;

public final class PageRecord {
   // 0 or below: locked for this user.
   public int userType;
   public int id;
   public String text;
   public String label;
   public int pageNumber;
   public int lineCount;
   public String title;
   public String note;
   // A unit row of a unit list: English and Chinese names, the cover's file name and URL.
   public String name;
   public String nameCn;
   public String photo;
   public String photoUrl;
}
