package app.model;

/**
 * Plain holder: score and average are doubles, and id is a string.
 */
public final class ScoreStats {
   public int level;
   public String comment;
   public double score;
   public String id;
   public boolean status;
   public String name;
   public double average;
}
