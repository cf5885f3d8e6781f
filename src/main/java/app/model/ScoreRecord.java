package app.model;

/**
 * Plain holder: score and total are stored separately and never compared.
 */
public final class ScoreRecord {
   public String subject;
   public String remark;
   public int bookId;
   public int score;
   public String title;
   public int total;
}
