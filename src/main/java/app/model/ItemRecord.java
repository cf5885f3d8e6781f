package app.model;

/**
 * One row of the letter-intro and phonics grids: its title text, video file name and URL, its
 * position in the list, and whether it is the one playing (selected starts false).
 */
public final class ItemRecord {
   public String fileName;
   public String url;
   public int index;
   public String text;
   public boolean selected;
}
