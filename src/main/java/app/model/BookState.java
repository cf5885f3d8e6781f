package app.model;

import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.WordBatch;
import com.quaderel.gzyytbx.userdata.BookInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class BookState {
   public int bookIndex;
   public int bookId;
   public int unitIndex;
   public int lessonIndex;
   public WordBatch wordBatch;
   public String bookName;
   public BookInfo.UnitInfo firstUnit;
   public int wordIndex;
   public BookInfo.UnitInfo secondUnit;
   public int unitCount;
   public boolean autoPlay;
   public int lessonCount;
   public String coverUrl;
   public int wordCount;
   public int pageIndex;
   public BookInfo.UnitInfo thirdUnit;
   public int pageCount;
   public int playMode;
   public int repeatCount;
   public BookInfo.UnitInfo currentUnit;
   public boolean loop;
   public boolean showTranslation;
   public ArrayList units;
   public ArrayList lessons;
   public int interval;
   public String extra;
   public int speed;
   public boolean purchased;
   public int grade;
   public int term;
   public int subjectId;
   public int versionId;
   public BookInfo.UnitInfo lastUnit;
   public boolean downloaded;
   public int studyDays;
   public int learnedCount;

   /**
    * Stores the index under "CurBook" with commit(), which writes synchronously and returns only
    * after the disk write, unlike the apply() in UserPrefs.setUserId.
    */
   public static void saveCurrentBook(ContextWrapper wrapper, int bookIndex) {
      // Reads the application instance; the value itself is not used.
      MainApp app = MainApp.instance;
      SharedPreferences.Editor editor = wrapper.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0).edit();
      editor.putInt("CurBook", bookIndex);
      editor.commit();
   }

   @Override
   public final void finalize() {
      // Each unit is cleared before the list is emptied, so units must hold only
      // BookInfo.UnitInfo.
      if(this.units != null) {
         Iterator iterator = this.units.iterator();

         while(iterator.hasNext()) {
            ((BookInfo.UnitInfo)iterator.next()).clearData();
         }

         this.units.clear();
         this.units = null;
      }

      // firstUnit, secondUnit and thirdUnit must be non-null here; otherwise a
      // NullPointerException is thrown and ignored by finalization.
      this.firstUnit.clearData();
      this.secondUnit.clearData();
      this.thirdUnit.clearData();
   }
}
