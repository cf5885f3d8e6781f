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
   // An exercise row of the exercise screens: id, text, hint, audio or image file name, options,
   // result icon, category, the 第N题 label, its list position, star score (-1 when unanswered),
   // percent score and the user's answer.
   public int exerciseId;
   public String text;
   public String hint;
   public String audioFile;
   public String options;
   public String resultIcon;
   public String categoryId;
   public String label;
   public int position;
   public int score = -1;
   public int percent;
   public String userAnswer = "-1";
   // A phonetic follow-reading row: whether it is being recorded now, and the recording made.
   public boolean recording;
   public String recordPath;
   // A timed exercise of a lesson: when it pops up, in ms from the lesson's start, and its
   // choices (CRLF-separated) or, for type 5, its "##"-separated rows.
   public int startTime;
   public String content;
   // The shields (0 to 5) of the last spoken answer.
   public int starCount;
}
