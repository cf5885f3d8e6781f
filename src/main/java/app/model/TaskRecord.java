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
}
