package app.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so adding or removing fields changes the
 * computed one and breaks reading older copies.
 */
public final class ExerciseRecord implements Serializable {
   public String question;
   public String answer;
   public String analysis;
   public int id;
   public int chapterId;
   public String audioUrl;
   public String imageUrl;
   public String optionText;
   public String explanation;
   public int type;
   public String typeName;
   public String sectionName;
   public String chapterName;
   public int attempts = 0;
   public boolean answered = false;
   /**
    * -1 and "-1" are the unanswered defaults.
    */
   public int selectedIndex = -1;
   public String selectedAnswer = "-1";
   public int resultIndex = -1;
   public boolean correct = false;
}
