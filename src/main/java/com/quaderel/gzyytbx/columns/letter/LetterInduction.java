/*
 * Loads a list of letter items from the server, shows them in a grid and plays a video for the
 * chosen letter. onViewCreated finds the views, wires the video player and sends request 136.
 * onServerResponse answers that request by building ItemRecords, installing the grid adapter and
 * starting item 0. playItem is the shared entry for every item change: it updates the title,
 * records the letter in preferences and picks a local file or proxied stream. onPause and onResume
 * keep the playback position in resumePosition across interruptions.
 */
package com.quaderel.gzyytbx.columns.letter;

import app.list.adapter.MediaPreparedListener;

import app.adapter.UnitListAdapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

import app.stats.BeforeMainDialog;

import listeners.NoteBackClickListener;

import app.model.ItemRecord;

import app.text.StringHelper;

public class LetterInduction extends HostFragment {
    public TextView titleView;
    /**
     * Raw list of ItemRecord, filled only by onServerResponse; each record's index equals its
     * position here.
     */
    public ArrayList items;
    /**
     * Stays -1 until the first response arrives; playItem sets it even when the item is gated.
     */
    public int currentIndex = -1;

    public ProgressBar loadingBar;
    public VideoView videoView;
    public String videoSource;
    public MediaController mediaController;
    public UnitListAdapter adapter;
    public AutoRowHeightGridView gridView;
    public String currentLetter;

    /**
     * Zero is treated as "nothing to resume", so a saved position of exactly 0 is not restored.
     */
    public int resumePosition = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "LetterInduction";
        return inflater.inflate(R.layout.fragment_letterinduction, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "字母入门");
        this.titleView = (TextView) this.rootView.findViewById(R.id.tt_tv);
        this.videoView = (VideoView) this.rootView.findViewById(R.id.video_view);
        this.gridView = (AutoRowHeightGridView) this.rootView.findViewById(R.id.gridView);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.pbLoading);
        Button qpButton = (Button) this.rootView.findViewById(R.id.qp_bt);

        HttpRequestTask httpRequestTask = new HttpRequestTask(this.mainActivity);
        // The first argument must match the 136 checked in onServerResponse, or the reply is
        // ignored.
        httpRequestTask.fetchSimpleWords(String.valueOf(136), "13577");

        this.mediaController = new MediaController(this.mainActivity);
        this.mediaController.setAnchorView(this.videoView);
        this.videoView.setMediaController(this.mediaController);

        // Completion, prepared and click handlers all receive this fragment, so they can reach its
        // public fields and playItem.
        this.videoView.setOnCompletionListener(new CompletionHandler(26, this));
        this.videoView.setOnPreparedListener(new MediaPreparedListener(22, this));
        qpButton.setOnClickListener(new NoteBackClickListener(this));
    }

    @Override
    public final void onServerResponse(int param1Int, String param1String1, JSONArray param1JSONArray, String param1String2) {
        if (param1Int == 136) {
            if (param1JSONArray != null) {
                this.items = new ArrayList();
                for (int i = 0; i < param1JSONArray.length(); i++) {
                    ItemRecord itemRecord = new ItemRecord();
                    // Each row is itself an array; position 1 holds the text, 8 the file name and
                    // 9 the URL, and missing entries default to "".
                    JSONArray jSONArray = param1JSONArray.optJSONArray(i);
                    jSONArray.optInt(0, 0);
                    String word = jSONArray.optString(1, "");
                    jSONArray.optString(3, "");
                    jSONArray.optString(4, "");
                    jSONArray.optString(5, "");
                    jSONArray.optString(6, "");
                    jSONArray.optString(7, "");
                    String fileName = jSONArray.optString(8, "");
                    String url = jSONArray.optString(9, "");
                    jSONArray.optString(10, "");
                    jSONArray.optString(11, "");
                    jSONArray.optString(12, "");
                    jSONArray.optString(13, "");
                    itemRecord.text = word;
                    itemRecord.fileName = fileName;
                    itemRecord.url = url;
                    // Taking the size before add gives sequential indexes 0, 1, 2 and so on,
                    // matching list positions.
                    itemRecord.index = this.items.size();
                    this.items.add(itemRecord);
                }
            }
            // A null JSONArray or an empty one both end at the toast below instead of setting up
            // the grid.
            if (this.items != null && this.items.size() > 0) {
                this.currentIndex = 0;
                this.adapter = new UnitListAdapter(this, this.mainActivity, this.items);
                this.gridView.setAdapter(this.adapter);
                this.gridView.setOnItemClickListener(new ItemClickDispatcher(11, this));
                // Starting at item 0 passes the purchase gate in playItem, which only blocks index
                // 3 and above.
                playItem(0);
                return;
            }
            Toast.makeText(this.mainActivity, "数据整理中...", 0).show();
        }
    }

    /**
     * Shows the item, records it as the last studied one and plays its video,
     * from the local file when present, otherwise through the caching proxy.
     */
    public final void playItem(int param1Int) {
        this.currentIndex = param1Int;
        // Example: index 2 plays normally, while index 3 with no purchase and ads not disabled
        // shows the dialog and stops, so nothing else is updated.
        if (param1Int >= 3 && !MainApp.session.purchased && !MainApp.adsDisabled) {
            new BeforeMainDialog(this.mainActivity).showDialog();
            return;
        }
        // Needs items and adapter, which exist only after a successful onServerResponse.
        ItemRecord itemRecord = (ItemRecord) this.items.get(param1Int);
        this.titleView.setText(itemRecord.text);
        this.currentLetter = itemRecord.text;
        SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.mainActivity, "WSGZYYTBXFiles", 0);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ItemStudied");
        // The key ends with the activity's statusCode, so each code keeps its own last-studied
        // message, overwritten by every call.
        stringBuilder.append(this.mainActivity.statusCode);
        String str1 = stringBuilder.toString();
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append("您学习了字母“");
        stringBuilder1.append(this.currentLetter);
        stringBuilder1.append("”");
        editor.putString(str1, stringBuilder1.toString());
        editor.apply();
        // Pausing first stops the previous clip before the path is replaced.
        if (this.videoView.isPlaying())
            this.videoView.pause();
        stringBuilder = new StringBuilder();
        stringBuilder.append(MainApp.videoCacheDir);
        stringBuilder.append(MainApp.session.bookId);
        stringBuilder.append("_");
        stringBuilder.append(itemRecord.fileName);
        String str2 = stringBuilder.toString();
        File file = new File(str2);
        // A local copy is used only when it exists, is a regular file and is non-empty; a
        // zero-length file falls back to the stream.
        if (file.exists() && file.isFile() && file.length() > 0L) {
            this.videoSource = str2;
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(itemRecord.url);
            stringBuilder.append("&filename=");
            stringBuilder.append(itemRecord.fileName);
            // Example: URL "u?id=1" and file "a.mp4" become "u?id=1&filename=a.mp4", are resolved
            // by serverUrl, then wrapped by the proxy.
            this.videoSource = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(stringBuilder.toString()));
        }
        // Visibility 0 is View.VISIBLE; the bar shows while the new source loads.
        this.loadingBar.setVisibility(0);
        this.videoView.setVideoPath(this.videoSource);
        this.videoView.start();
        // Redraws the grid after currentIndex has changed.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityResult(int param1Int1, int param1Int2, Intent param1Intent) {
        // Request code 11 uses the result code as a playback position to resume from.
        if (param1Int1 == 11)
            this.resumePosition = param1Int2;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.videoView.pause();
        // Read after pausing, so onResume can seek back to this point.
        this.resumePosition = this.videoView.getCurrentPosition();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Position 0 skips the restart, so a fresh fragment does not auto-play from here.
        if (this.resumePosition != 0) {
            this.videoView.seekTo(this.resumePosition);
            this.videoView.start();
        }
    }
}
