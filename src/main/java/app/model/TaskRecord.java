package app.model;

import org.json.JSONArray;

public final class TaskRecord {
   public JSONArray errors;
   public String title;
   public String content;
   public int bookId;
   public String answer;
   public String name;
   public int type;
   public String audio;
   public boolean finished = false;
   /**
    * Unset state: both indexes are -1, selectedAnswer is the string "-1", and finished is false.
    */
   public int selectedIndex = -1;
   public String selectedAnswer = "-1";
   public int resultIndex = -1;
   // A listening item: id, audio file (name), prompt (detail), picture names (extra), the text
   // read aloud (note) and its question rows (children); state is the star score 0..5 (-1 not
   // answered), flag the score in percent and tag the user's answers.
   public int id;
   public String detail;
   public String extra;
   public String note;
   public JSONArray children;
   public int childCount;
   public int state;
   public int flag;
   public String tag;
}
