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
   // A game of the word game list: its id, type (0 is the streak summary row), name, best rate
   // and time as shown, and its position in the list.
   public int id;
   public int type;
   public String name;
   public String rateText;
   public String timeText;
   public int index;
   // A word's best reading score (in tenths).
   public int bestScore;
}
