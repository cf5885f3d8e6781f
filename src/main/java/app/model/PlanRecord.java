/*
 * Plain record of a study plan with public fields only. Unlike most holders here, it sets starting
 * values: counters at 0, the four position indexes, planType, planStatus and sortOrder at -1, and
 * the strings from title on at "". Readers can therefore print those fields without null checks.
 * audioName, pinyin, sourceUrl, extra, words and errors have no initialiser and start null; id
 * starts at 0.
 */
package app.model;

import java.util.ArrayList;

public final class PlanRecord {
   public String audioName;
   public String pinyin;
   public String sourceUrl;
   public ArrayList words;
   public String extra;
   public int id;
   public ArrayList errors;
   public int total = 0;
   public int finished = 0;
   public int correct = 0;
   public int wrong = 0;
   public int skipped = 0;
   /**
    * -1 marks a position not chosen yet, because 0 is a valid first index.
    */
   public int bookIndex = -1;
   public int unitIndex = -1;
   public int lessonIndex = -1;
   public int wordIndex = -1;
   public String title = "";
   public String subtitle = "";
   public String bookName = "";
   public String unitName = "";
   public String lessonName = "";
   public String word = "";
   public String phonetic = "";
   public String meaning = "";
   public String example = "";
   public String exampleTranslation = "";
   public String imageUrl = "";
   public String audioUrl = "";
   public String videoUrl = "";
   public String note = "";
   public String startTime = "";
   public String endTime = "";
   public String createTime = "";
   public String updateTime = "";
   public String remark = "";
   public String tag = "";
   public String category = "";
   public String grade = "";
   public String subject = "";
   public int planType = -1;
   public int planStatus = -1;
   public String description = "";
   public String version = "";
   public String language = "";
   public String author = "";
   public String publisher = "";
   public int sortOrder = -1;
}
