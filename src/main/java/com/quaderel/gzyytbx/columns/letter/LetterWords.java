/*
 * Lists the words for the letter held in GameState. On view creation it prepares per-book image
 * and audio folders, shows a loading popup that ignores touches, requests the word list with
 * request code 110 and stores the studied letter in preferences. onServerResponse parses each row
 * into a WordEntry, starts a background download for each image or audio file not already listed,
 * sets the progress bar's maximum to that count and fills the grid through a ContentAdapter. The
 * popup is shared state: it is dismissed here when nothing was queued, and in onDestroyView.
 */
package com.quaderel.gzyytbx.columns.letter;

import app.text.StringHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.ContentAdapter;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

import app.data.GameState;

import app.letter.ui.LetterUnitClickListener;

import app.model.WordEntry;

public class LetterWords extends HostFragment {
    public String imageDir;
    public TextView titleView;
    public ArrayList<WordEntry> wordItems;
    public AutoRowHeightGridView gridView;
    /**
     * Raw list of file names already present or already queued. Image and audio names share this
     * one list.
     */
    public ArrayList downloadedFiles;
    public String audioDir;
    /**
     * Reset to 0 with totalDownloads on each response. The popup is dismissed once it reaches
     * totalDownloads.
     */
    public int loadedCount;
    public LayoutInflater inflater;
    public int totalDownloads;
    public ContentAdapter wordAdapter;
    public ProgressBar progressBar;

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        title = "LetterWords";
        return inflater.inflate(R.layout.fragment_letterwords, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The popup is attached to the activity's decor view, not to this fragment's view, so it
        // is dismissed here to keep it from staying on screen. Setting it to null also lets
        // onServerResponse skip it.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "趣学字母");
        imageDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/img/");

        File path = new File(imageDir);
        if (!path.exists()) {
            // Returning here leaves gridView, titleView and progressBar unset, and creates no
            // popup and sends no request.
            if (!path.mkdirs()) {
                return;
            }
        }
        audioDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/audio/");
        // Seeded from the names in audioDir only. Names queued later are appended, so each name is
        // queued at most once while this view lives.
        downloadedFiles = BitmapUtils.listFileNames(audioDir);
        gridView = rootView.findViewById(R.id.gvWords);
        titleView = rootView.findViewById(R.id.tvTitle);
        titleView.setText(GameState.selectedKey);
        View btnBack = rootView.findViewById(R.id.ivBack);
        btnBack.setOnClickListener(new LetterUnitClickListener(this));
        // Focus, touch and outside touch are all off, so the popup only displays progress and lets
        // input pass to the screen beneath.
        popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(false);
        @SuppressLint("InflateParams") View progressView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
        progressBar = progressView.findViewById(R.id.pbLoading);
        progressBar.setProgress(0);
        popupWindow.setContentView(progressView);
        popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
        // Request code 110 here must match the check in onServerResponse.
        requestTask.fetchWordList(String.valueOf(110), GameState.selectedNumber, "0");
        // Records the last studied letter per home-grid slot, in the private preferences file.
        SharedPreferences.Editor prefs = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
        // The stored value is a message naming the selected letter. apply writes it without
        // blocking the UI thread.
        prefs.putString("ItemStudied" + mainActivity.statusCode, "您学习了字母 " + GameState.selectedKey);
        prefs.apply();
    }

    /**
     * Canonicalises both the folder and folder plus name, then requires the target to lie strictly
     * below the folder. With dir "/x/img/", the name "../a.png" resolves to "/x/a.png" and fails.
     * An empty name resolves to "/x/img" itself, which does not start with "/x/img/", so it fails
     * too. Any IOException also yields false.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final void onServerResponse(int requestCode, String code, JSONArray jsonArray, String msg) {
        if (requestCode == 110) {
            // Counters and progress are reset so a repeated response starts counting from zero.
            totalDownloads = 0;
            loadedCount = 0;
            progressBar.setProgress(0);
            if (jsonArray != null) {
                wordItems = new ArrayList<>();
                WordEntry wordRecord;
                for (int sentence = 0; sentence < jsonArray.length(); sentence++) {
                    // Columns 0 to 13 map onto WordEntry fields. The URLs in columns 5 and 7 are
                    // used only for downloads and are not stored. The stored imageUrl comes from
                    // column 13.
                    JSONArray s = jsonArray.optJSONArray(sentence);
                    int target = s.optInt(0, 0);
                    String word = s.optString(1, "");
                    String content = s.optString(2, "");
                    String detail = s.optString(3, "");
                    String imageName = s.optString(4, "");
                    String imageUrl = s.optString(5, "");
                    String audioName = s.optString(6, "");
                    String audioUrl = s.optString(7, "");
                    String extra1 = s.optString(8, "");
                    String extra2 = s.optString(9, "");
                    String extra3 = s.optString(10, "");
                    String extra4 = s.optString(11, "");
                    String extra5 = s.optString(12, "");
                    String extra6 = s.optString(13, "");
                    // Line breaks and "^" become "<br>", then one pass collapses doubled breaks,
                    // so "a\r\n\r\nb" becomes "a<br>b". Three breaks in a row still leave two.
                    content = content.replace("\r\n", "<br>");
                    content = content.replace("^", "<br>");
                    content = content.replace("<br><br>", "<br>");
                    wordRecord = new WordEntry();
                    wordRecord.wordId = target;
                    wordRecord.word = word;
                    wordRecord.meaning = content;
                    wordRecord.phonetic = detail;
                    wordRecord.imageFile = imageName;
                    wordRecord.audioFile = audioName;
                    wordRecord.secondAudioFile = extra1;
                    wordRecord.brushFile = extra2;
                    wordRecord.brushUrl = extra3;
                    wordRecord.videoFile = extra4;
                    wordRecord.videoUrl = extra5;
                    wordRecord.imageUrl = extra6;
                    // Queue a download for each media file not yet present locally
                    if (imageUrl.length() > 2 && isInsideDir(this.imageDir, imageName)) {
                        if (!downloadedFiles.contains(imageName)) {
                            String url = imageUrl;
                            String fileName = StringHelper.appendTwo(new StringBuilder(), this.imageDir, imageName);
                            totalDownloads++;
                            new BackgroundTask(0, new ActionDispatcher(23, this)).executeOnExecutor(HttpRequestTask.cachedExecutor, url, fileName);
                            // The name is recorded as soon as it is queued, so a later row with
                            // the same file name does not start a second download.
                            downloadedFiles.add(imageName);
                        }
                    }
                    if (audioUrl.length() > 2 && isInsideDir(this.audioDir, audioName)) {
                        if (!downloadedFiles.contains(audioName)) {
                            String url = audioUrl;
                            String fileName = StringHelper.appendTwo(new StringBuilder(), this.audioDir, audioName);
                            totalDownloads++;
                            new BackgroundTask(0, new ActionDispatcher(23, this)).executeOnExecutor(HttpRequestTask.cachedExecutor, url, fileName);
                            downloadedFiles.add(audioName);
                        }
                    }
                    // kind holds the entry's position in wordItems, counting from 0.
                    wordRecord.kind = wordItems.size();
                    wordItems.add(wordRecord);
                }
            }
            // The maximum is set only after every row is parsed. It is 0 when nothing needed
            // downloading.
            progressBar.setMax(totalDownloads);

            // wordItems is still null when jsonArray was null and no earlier response filled it.
            // In that case the title shows the placeholder text instead.
            if (wordItems != null && wordItems.size() > 0) {
                wordAdapter = new ContentAdapter(this, wordItems, 3);
                gridView.setAdapter(wordAdapter);
                ItemClickDispatcher clickListener = new ItemClickDispatcher(13, this);
                gridView.setOnItemClickListener(clickListener);
            } else {
                titleView.setText("数据整理中...");
            }
            // When nothing was queued, 0 >= 0 holds and the popup closes right away. Otherwise it
            // stays shown after this method returns.
            if (loadedCount >= totalDownloads) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        }
    }
}
