package com.quaderel.gzyytbx;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import org.json.JSONArray;

import java.io.File;

import app.model.IndexRecord;
import app.stats.AdvertCountdownTask;
import app.stats.SkipAdClickListener;

/**
 * Between the splash screen and MainActivity: with "hasadv" 1 it shows the first advert picture
 * (priority above 100, saved under advs/) for five seconds or until skipped, then opens
 * MainActivity; otherwise it opens MainActivity at once.
 */
public class Advert extends BaseActivity {
    // 1 while an advert is on screen
    public static int displayState;
    public final Handler handler = new Handler();
    public ImageView adView;
    public TextView skipText;
    public int countdown = 5;
    public boolean skipped;
    public boolean finished;
    private File advertFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        adView = findViewById(R.id.ivAdvert);
        skipText = findViewById(R.id.tvSkip);
        skipText.setOnClickListener(new SkipAdClickListener(this));
        // No session (a paid record's user chosen, see MainApp.reloadUserData) or a book chosen since
        // the sign-in (saved as CurBook): sign in again, with the saved user index, for that book's columns.
        SharedPreferences pref = getSharedPreferences("WSGZYYTBXFiles", MODE_PRIVATE);
        if (MainApp.session == null || pref.getInt("CurBook", 0) > 0 && pref.getInt("CurBook", 0) != MainApp.session.bookId) {
            new HttpRequestTask(this).userLogin(String.valueOf(91), String.valueOf(pref.getInt("UserIndex", 0)));
            return;
        }
        showOrFinish();
    }

    @Override
    public void onServerData(int mode, String report, JSONArray data, String rawdata) {
        if (mode != 91 || data == null) return;
        MainApp.session = SplashActivity.sessionFrom(data);
        showOrFinish();
    }

    public final void showOrFinish() {
        if (getIntent().getIntExtra("hasadv", 0) == 1 && MainApp.settings.indexRecords != null) {
            for (IndexRecord record : MainApp.settings.indexRecords) {
                File file = new File(MainApp.filesDirPath + "/advs/" + record.imageName);
                if (record.priority > 100 && file.exists()) {
                    advertFile = file;
                    break;
                }
            }
        }
        if (advertFile != null) {
            showAdvert();
        } else {
            finishAdvert();
        }
    }

    public final void showAdvert() {
        displayState = 1;
        adView.setImageURI(Uri.fromFile(advertFile));
        skipText.setText(countdown + "  跳过广告");
        skipText.setVisibility(View.VISIBLE);
        handler.postDelayed(new AdvertCountdownTask(this, 0), 1000L);
    }

    // Leaves for MainActivity, once.
    public final void finishAdvert() {
        finished = true;
        displayState = 0;
        handler.post(new AdvertCountdownTask(this, 1));
    }
}
