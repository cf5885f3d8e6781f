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
