package com.quaderel.gzyytbx;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.FileDownloader;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.PolicyCallback;
import com.quaderel.gzyytbx.utilitis.PolicyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

import app.list.adapter.ActionDispatcher;
import app.model.BookState;
import app.model.DetailRecord;
import app.model.IndexRecord;
import app.stats.SplashTask;
import app.ui.dispatch.MultiRoleHolder;

/**
 * Launcher: on a first run asks for the user agreement and privacy policy, then signs in
 * (userlogin3), offers an update when the server names a newer version, and hands over to the
 * advert screen, which opens MainActivity.
 */
public class SplashActivity extends BaseActivity {
    public static int installState;
    public static int splashFlag;
    // Id of the update download in the system DownloadManager.
    public static long downloadTask;
    public FileDownloader downloader;
    public ProgressBar progressBar;
    public TextView progressText;
    public Handler handler, progressHandler;
    public Runnable progressRunnable;
    public File updateFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sounds();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.pbDownload);
        progressText = findViewById(R.id.tvProgress);
        handler = new Handler();
        progressRunnable = new SplashTask(this, 1);
        // The dialogs size themselves from these: width, height and density of the screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        MainApp.screenWidth = dm.widthPixels;
        MainApp.screenHeight = dm.heightPixels;
        MainApp.scaleFactor = dm.density;
        if (getSharedPreferences("WSGZYYTBXFiles", MODE_PRIVATE).getBoolean("PolicyAgreed", false)) {
            flush();
            return;
        }
        // First run: agreeing goes on through PolicyCallback to flush(), rejecting exits the app.
        PolicyDialog policyDialog = new PolicyDialog(this, "我们依据相关法律制定了《用户协议》和《隐私政策》，请您在使用前仔细阅读并充分理解。点击“同意”即表示您已阅读并同意上述条款。",
                new PolicyCallback(this));
        Dialog dialog = (Dialog) policyDialog.dialog;
        dialog.setContentView((View) policyDialog.contentView);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Puts the feedback sounds that BaseActivity plays (click, wrong, right, sucess, fail) into
     * the files folder from the app's own, where they are missing (clearing the cache or the
     * personal data empties that folder).
     */
    public final void sounds() {
        String[] names = {"click", "wrong", "right", "sucess", "fail"};
        int[] ids = {R.raw.click, R.raw.wrong, R.raw.right, R.raw.sucess, R.raw.fail};
        for (int i = 0; i < names.length; i++) {
            File file = new File(MainApp.filesDirPath, names[i] + ".mp3");
            if (file.length() > 0) continue;
            try (InputStream in = getResources().openRawResource(ids[i]); OutputStream out = new FileOutputStream(file)) {
                out.write(BitmapUtils.readAllBytes(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once the policy is agreed: records the agreement and signs in with the saved user
     * index. The reply comes back to onServerData as function 91.
     */
    public final void flush() {
        SharedPreferences pref = getSharedPreferences("WSGZYYTBXFiles", MODE_PRIVATE);
        pref.edit().putBoolean("PolicyAgreed", true).apply();
        new HttpRequestTask(this).userLogin(String.valueOf(91), String.valueOf(pref.getInt("UserIndex", 0)));
    }

    /**
     * The sign-in reply: [user id, user index, book id, book name, bought (1) or not (0), book
     * volume, newest app version number, update file name, then the unit counts read by
     * continueStartup].
     */
    @Override
    public void onServerData(int mode, String report, JSONArray data, String rawdata) {
        if (mode != 91 || data == null) return;
        MainApp.settings.setUserId(this, data.optInt(0, 0));
        SharedPreferences pref = getSharedPreferences("WSGZYYTBXFiles", MODE_PRIVATE);
        int logCount = pref.getInt("LogCount", 0) + 1;
        MainApp.settings.logCount = logCount;
        pref.edit().putInt("UserIndex", data.optInt(1, 0)).putInt("LogCount", logCount).apply();
        // A newer version number than this app's offers the update, which the user may decline
        // (status 1).
        if (data.optLong(6, 0) > Long.parseLong(MainApp.appId) && data.optString(7, "").length() > 0) {
            MainApp.updateInfo = new DetailRecord();
            MainApp.updateInfo.userId = MainApp.settings.userId;
            MainApp.updateInfo.fileName = data.optString(7, "");
            MainApp.updateInfo.status = 1;
            new ActionDispatcher(this, "发现新版本，是否现在更新？", MainApp.updateInfo.status,
                    new MultiRoleHolder(data, this, 10)).showDialog();
            return;
        }
        continueStartup(data);
    }

    /**
     * Takes the book and its unit counts from the sign-in reply into a new session: units with
     * words, texts, exercises, dictation, listening, spoken English, songs, videos and notes at
     * 8 to 16, the other columns' counts at 17 to 26. Then goes on to the advert screen after a
     * second.
     */
    public final void continueStartup(JSONArray data) {
        MainApp.session = sessionFrom(data);
        handler.postDelayed(new SplashTask(this, 0), 1000L);
    }

    /** The session of the book that a sign-in reply names. */
    public static BookState sessionFrom(JSONArray data) {
        BookState session = new BookState();
        session.bookId = data.optInt(2, 0);
        session.bookName = data.optString(3, "");
        session.bookVolume = data.optString(5, "");
        session.bookImage = "";
        session.purchased = data.optInt(4, 0) > 0;
        session.bookCount = session.bookId > 0 ? 1 : 0;
        session.userType = session.bookCount; // a signed-in user with a book may open the home functions
        session.wordCount = data.optInt(8, 0);
        session.textbookCount = data.optInt(9, 0);
        session.exerciseCount = data.optInt(10, 0);
        session.dictationCount = data.optInt(11, 0);
        session.listeningCount = data.optInt(12, 0);
        session.spokenCount = data.optInt(13, 0);
        session.songCount = data.optInt(14, 0);
        session.videoCount = data.optInt(15, 0);
        session.notesCount = data.optInt(16, 0);
        session.dianduCount = data.optInt(17, 0);
        session.huibenCount = data.optInt(18, 0);
        session.classCount = data.optInt(19, 0);
        session.patternCount = data.optInt(20, 0);
        session.rhymeCount = data.optInt(21, 0);
        session.pinduCount = data.optInt(22, 0);
        session.phoneticCount = data.optInt(23, 0);
        session.letterCount = data.optInt(24, 0);
        session.inductionCount = data.optInt(25, 0);
        session.wordvideoCount = data.optInt(26, 0);
        // The word book, the favourite videos, the video search and the mistake book are units of
        // their own (ids -100, -200, -300 and -400), made current by the home screen's shortcuts.
        session.firstUnit = new BookInfo.UnitInfo();
        session.firstUnit._id = -100;
        session.secondUnit = new BookInfo.UnitInfo();
        session.secondUnit._id = -200;
        session.secondUnit.unitname = "我的收藏";
        session.thirdUnit = new BookInfo.UnitInfo();
        session.thirdUnit._id = -300;
        session.thirdUnit.unitname = "查找视频";
        session.lastUnit = new BookInfo.UnitInfo();
        session.lastUnit._id = -400;
        session.extraLetters = data.optInt(27, 0); // the decoy letters that each letter keyboard adds
        MainApp.settings.indexRecords = adverts(data.optJSONArray(28)); // the adverts, at 28
        return session;
    }

    /**
     * The adverts of a sign-in reply, each [type, web link or app, priority, picture, its URL];
     * pictures not yet under advs/ are fetched there.
     */
    public static ArrayList<IndexRecord> adverts(JSONArray rows) {
        ArrayList<IndexRecord> records = new ArrayList<>();
        File dir = new File(MainApp.filesDirPath, "advs");
        dir.mkdirs();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            IndexRecord record = new IndexRecord();
            record.type = row.optInt(0, 0);
            record.value = row.optString(1, "");
            record.priority = row.optInt(2, 0);
            record.imageName = row.optString(3, "");
            records.add(record);
            if (!new File(dir, record.imageName).exists()) new BackgroundTask(0, null)
                    .executeOnExecutor(HttpRequestTask.cachedExecutor, row.optString(4, ""), new File(dir, record.imageName).getPath());
        }
        return records;
    }

    /**
     * Opens the system installer on the downloaded package.
     */
    public final void installUpdate(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.quaderel.gzyytbx.fileprovider", file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Back from the unknown-sources settings page (request code 2): installs the update once it is
     * allowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && updateFile != null && getPackageManager().canRequestPackageInstalls()) {
            installUpdate(updateFile);
        }
    }
}
