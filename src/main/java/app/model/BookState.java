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
   public boolean wordAdded;
   // The exercise units of the book (the exercise unit screen keeps only those with exercises),
   // the extra distractor letters of the spelling exercises, and the flag that makes the mistake
   // book load again after a question was added or removed.
   public ArrayList<BookInfo.UnitInfo> unitList;
   public int extraLetters;
   public boolean reloadRequired;
   // Word games: 0 for the link game and 1 for the cross word game, and the game parameters
   // fetched once (seconds and percent of each game, letters removed in percent and the decay).
   public int gameMode;
   public int linkSeconds;
   public int linkPercent;
   public int crossSeconds;
   public int crossPercent;
   public int targetPercent;
   public int decayBase;
   public boolean gameParamsLoaded;
   // The user's type from sign-in; 0 may not open the home functions.
   public int userType;
   // The units a column's unit screen lists (the full unitList less the units without that
   // column's content), and the flag that makes the favourite-video list load again after a
   // video was added to or removed from it.
   public ArrayList displayedUnits;
   public boolean forceRefresh;

   // What the sign-in reply says of the chosen book: its volume (e.g. 三年级上册) and its cover
   // image's file name under files/app/, whether one is chosen (1) or not (0), and how many of
   // its units have texts, exercises, dictation, listening, spoken English, songs, videos and
   // notes (wordCount: words); debugMode keeps the recommend row of the product screen.
   public String bookVolume;
   public String bookImage;
   public int bookCount;
   public int textbookCount, exerciseCount, dictationCount, listeningCount, spokenCount, songCount, videoCount, notesCount;
   // The other columns the book has: units with point-reading, picture books, lessons and
   // sentence patterns, and how many rhymes, phonics units, phonetic sounds, letter groups, letter
   // words and units with word videos.
   public int dianduCount, huibenCount, classCount, patternCount, rhymeCount, pinduCount, phoneticCount, letterCount, inductionCount, wordvideoCount;
   public boolean debugMode;
   // The market channel the app came from; channel 125 shows units without their names.
   public int channel;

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
