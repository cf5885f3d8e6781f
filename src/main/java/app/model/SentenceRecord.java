package app.model;

/**
 * Plain holder: order is stored as given, with no uniqueness or range check.
 */
public final class SentenceRecord {
   public String tag;
   public int order;
   public String translation;
   public String audio;
   public int id;
   public String note;
   public String text;
   public String source;
   public String answer;
   // One point-reading sentence as the dialog list reply gives it; times are decimal seconds as text.
   public int sentenceNo;
   public String englishText;
   public String chineseText;
   public String audioName;
   public String startTimeText;
   public String endTimeText;
   public int scoreFlag;
   public String sentenceTitle;
   public String imageName;
}
