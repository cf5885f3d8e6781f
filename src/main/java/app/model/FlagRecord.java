package app.model;

/**
 * One option of a phonetic exercise: its word and phonetic, whether it is the right one and
 * whether it was picked. Both flags start false until assigned.
 */
public final class FlagRecord {
   public boolean correct;
   public boolean answered;
   public String text;
   public String translation;
}
