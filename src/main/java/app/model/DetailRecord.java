package app.model;

/**
 * Plain holder with no rules linking its fields, such as bookId, unitId and lessonId.
 */
public final class DetailRecord {
   public String bookName;
   public int typeId;
   public String code;
   public String content;
   public int category;
   public String detail;
   public String info;
   /**
    * Prices are doubles, so sums and equality tests can drift, e.g. 0.1 + 0.2 != 0.3.
    */
   public double price;
   public String name;
   public String title;
   public String subtitle;
   public String author;
   public String publisher;
   public String edition;
   public int index;
   public String grade;
   public String subject;
   public String term;
   public String version;
   public String coverUrl;
   public int lessonId;
   public String imageUrl;
   public String audioUrl;
   public String videoUrl;
   public String downloadUrl;
   public String fileName;
   public String fileSize;
   public int bookId;
   public boolean purchased;
   public int id;
   public String md5;
   public String description;
   public int unitId;
   public double originalPrice;
   /**
    * Nothing here derives discount from price and originalPrice.
    */
   public double discount;
   public String remark;
   public boolean free;
   public String createTime;
   public String updateTime;
   public String startTime;
   public String endTime;
   public String isbn;
   public String language;
   public String unitName;
   public String lessonName;
   public String categoryName;
   public double rating;
   public int status;
   public int sortOrder;
}
