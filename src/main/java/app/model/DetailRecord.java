/*
 * Plain mutable record with public fields, no methods and no constructor. Every field starts at
 * Java's default until a reader assigns it: null strings, zero numbers and false flags. The fields
 * fall into three groups: catalogue data of a book or product (names, prices, links, times and
 * ids), the sentence group below, and the user id of an offered update.
 */
package app.model;

public final class DetailRecord {
   public String bookName;
   public int typeId;
   public String code;
   public String content;
   public int category;
   public String detail;
   public String info;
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
   public double discount;
   public String remark;
   public boolean free;
   /**
    * The four time fields are plain strings; nothing here parses them or enforces a format.
    */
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
   // One sentence of a textbook unit, as TextbookMain reads it from the sentence list.
   public int sectionId;
   public String sectionTitle;
   public String text4;
   public String sentence;
   /**
    * rangeStart/rangeEnd and startSeconds/endSeconds are two separate pairs of doubles. Nothing
    * here ties one pair to the other or checks that a start comes before its end.
    */
   public double rangeStart;
   public double rangeEnd;
   public double startSeconds;
   public double endSeconds;
   public String pattern;
   public String sentenceExample;
   public String analysis;
   public int type;
   /**
    * The numbered groups run in parallel by suffix, each with three slots. Nothing here keeps the
    * slots of one group in step with the others.
    */
   public String highlight1, highlight2, highlight3;
   public int detailId1, detailId2, detailId3;
   public String word1, word2, word3;
   public String phonetic1, phonetic2, phonetic3;
   public String explain1, explain2, explain3;
   public String audio1, audio2, audio3;
   public String example1, example2, example3;
   public String mnemonic1, mnemonic2, mnemonic3;
   public String wordForm1, wordForm2, wordForm3;
   public String text38;
   /**
    * These start at 0, false and null, so a row not yet scored reads score 0 and null texts.
    */
   public int listIndex;
   public boolean isPlaying;
   public int score;
   public String scoreText;
   public String scoreComment;
   public boolean showDetail;
   public int textMode;
   // The update offered at sign-in: the user the download is signed for.
   public int userId;
}
