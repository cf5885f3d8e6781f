package app.model;

import android.content.SharedPreferences;

import com.quaderel.gzyytbx.utilitis.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserPrefs {
   public static UserPrefs instance;
   public boolean introDone;
   public String nickname;
   public int bookmarks;
   public boolean soundOn;
   public HashMap extras;
   public String categoryId;
   public ArrayList cache;
   public int coins;
   public int rank;
   public int userId;
   public String email;
   public boolean loggedIn;
   public int level;
   public int score;
   public boolean vipMember;
   public String vip;
   // The sound settings (letter sound, automatic next word with its interval in seconds and its
   // repeat count), where a list starts, whether the user is a guest (userId 0), how many times
   // the app has signed in, and the advert records of the home banner and the advert screen.
   public boolean letterSound;
   public boolean autoNext;
   public int autoNextInterval;
   public int autoNextRepeat;
   public int startIndex;
   public boolean guest;
   public int logCount;
   public ArrayList<IndexRecord> indexRecords;
   // How the word column opens a word: 0 the word page, 1 reading, 2 dictation, 3 playing
   // through the word pages.
   public int studyMode;
   // The state sent with the running WeChat or Alipay request: "Share", "ReLogin" or "FakeLogin"
   // followed by 8 random characters; the answer must carry it back.
   public String authState = "";
   // The trade number of the payment whose result is asked for.
   public String tradeNo;

   @Override
   public final void finalize() {
   }

   /**
    * A zero id is ignored and an unchanged id skips the write, so only a new nonzero id is stored
    * in memory and queued to preferences through apply().
    */
   public final void setUserId(BaseActivity activity, int userId) {
      if(userId != 0) {
         if(this.userId != userId) {
            this.userId = userId;
            SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0).edit();
            editor.putInt("UserID", userId);
            editor.apply();
         }
      }
   }
}
