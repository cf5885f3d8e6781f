/*
 * Shows the phonetic reading page for the first entry of GameState.items. It plays that entry's
 * sample video, using a local cache file when one exists and otherwise a proxied server URL, and
 * it lists the entry's sub-items. When the server answers command 139, onServerResponse turns each
 * returned row into an ExerciseRecord, starts a download of its file into the cache, stores the
 * records on that same first entry and navigates on. isInCacheDir guards both the cache read and
 * the cache write.
 */
package com.quaderel.gzyytbx.columns.phonetic;

import app.list.adapter.MediaPreparedListener;

import app.adapter.UnitListAdapter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

import app.data.GameState;

import app.phonetic.listeners.PhoneticReadPopupClick;
import app.animation.AnimatorListener;
import app.model.PhoneticItem;
import app.model.AudioRecord;
import app.model.ExerciseRecord;



public class PhoneticRead extends HostFragment {
    public VideoView videoView;
    public MediaController mediaController;

    public ProgressBar loadingBar;
    /**
     * Holds the same list object as GameState.items, not a copy, so records stored on its first
     * entry in onServerResponse are also visible through GameState.
     */
    public ArrayList recordList;

    public AudioRecord loadingCallback;

    public UnitListAdapter phoneticAdapter;

    public MediaPlayer mediaPlayer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "PhoneticRead";
        return inflater.inflate(R.layout.fragment_phoneticread, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Stops only when playing, then releases; nulling the field keeps a second destroy from
        // touching a released player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles("国际音标", "跟我读");

        videoView = rootView.findViewById(R.id.video_view);
        Button continueBtn = rootView.findViewById(R.id.continue_bt);

        ListView phoneticView = rootView.findViewById(R.id.lvPhonetic);
        FrameLayout videoFrame = rootView.findViewById(R.id.flVideo);

        loadingBar = rootView.findViewById(R.id.pbLoading);

        continueBtn.setOnClickListener(new PhoneticReadPopupClick(this));

        recordList = GameState.items;

        // Only the first entry is used; a null or empty list shows an error toast and returns to
        // the phonetic main page.
        if (recordList != null && recordList.size() > 0) {

            // An entry without an audio file name has no video, so the video frame is hidden while
            // the list below is still filled.
            if (!TextUtils.isEmpty(((PhoneticItem) recordList.get(0)).audioFile)) {
                mediaController = new MediaController(mainActivity);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                loadingBar.setVisibility(View.VISIBLE);

                // The cache name is cacheDir + bookId + "_" + audioFile, e.g. book 12 with "a.mp4"
                // gives cacheDir + "12_a.mp4", the same name onServerResponse downloads to.
                String videoPath = MainApp.videoCacheDir + MainApp.session.bookId+"_"+ ((PhoneticItem) recordList.get(0)).audioFile;
                File file = new File(videoPath);
                // The remote source is used when the path resolves outside the cache directory,
                // the file is missing, or its length is zero, so an empty file is never played.
                if (!isInCacheDir(file) || !file.exists() || file.length() <= 0) { // 本地缓存不存在或为空时通过代理从远程读取
                    videoPath = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(((PhoneticItem) recordList.get(0)).sampleAudio + "&filename=" + ((PhoneticItem) recordList.get(0)).audioFile));
                }

                videoView.setVideoPath(videoPath);
                videoView.setOnPreparedListener(new MediaPreparedListener(27, this));
                videoView.setOnCompletionListener(new CompletionHandler(28, this));

            } else {
                videoFrame.setVisibility(View.GONE);
            }

            ArrayList items = ((PhoneticItem) recordList.get(0)).subItems;

            phoneticAdapter = new UnitListAdapter(this, getActivity(), items);

            phoneticView.setAdapter(phoneticAdapter);

            phoneticView.setOnItemClickListener(new ItemClickDispatcher(20, this));

        } else {
            Toast.makeText(mainActivity, "数据初始化失败", Toast.LENGTH_SHORT).show();
            mainActivity.navController.navigate(R.id.id_phoneticmain);
        }
    }

    @Override
    public final void onServerResponse(int cmd, String resultStr, JSONArray result, String sesKey) {
        // Only command 139 with a non-null result is handled; anything else, including a null
        // result, leaves the page and any popup unchanged.
        if (cmd == 139) {

            if (result != null) {

                ArrayList list = new ArrayList<>();
                for (int i = 0; i < result.length(); ++i) {
                    ExerciseRecord record = new ExerciseRecord();

                    // Each row is a positional JSON array; columns 2 and 5 are not read, and
                    // missing values fall back to 0 or an empty string.
                    JSONArray array = result.optJSONArray(i);

                    int id = array.optInt(0, 0);
                    int type = array.optInt(1, 0);
                    String word = array.optString(3, "");
                    String phonetic = array.optString(4, "");
                    String sound = array.optString(6, "");
                    String filename = array.optString(7, "");
                    String url = array.optString(8, "");
                    String trans = array.optString(9, "");

                    // Server types 8 and 17 are stored as 1 and 3, and other values pass through
                    // unchanged; PhoneticSayfast keeps only records of type 3.
                    switch(type) {
                        case 8:
                            type = 1;
                            break;
                        case 17:
                            type = 3;
                            break;
                        default:
                            break;
                    }

                    record.id = id;
                    record.type = type;
                    record.text = word;
                    // The phonetic string goes into options, the sound text into optionText and
                    // the translation into answer.
                    record.options = phonetic;
                    record.optionText = sound;
                    record.audioFile = filename;
                    record.audioUrl = url;
                    record.answer = trans;

                    // 异步把文件下载到本地缓存
                    String cachePath = MainApp.videoCacheDir + MainApp.session.bookId + "_" +filename;
                    // The download starts only when the cache path stays inside the cache
                    // directory, e.g. a filename of "../x.mp4" resolves outside and is skipped;
                    // the record is added either way.
                    if (isInCacheDir(new File(cachePath))) {
                        String[] params = {url, cachePath};
                        BackgroundTask fetchTask = new BackgroundTask(0, new AnimatorListener(15));
                        fetchTask.executeOnExecutor(HttpRequestTask.cachedExecutor, params);
                    }

                    list.add(record);
                }

                ((PhoneticItem) recordList.get(0)).records = list;

                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow =  null;
                }

                // An empty result array yields no records, so the user gets a notice and the main
                // page instead of the follow page.
                if (list.size() > 0) {
                    mainActivity.navController.navigate(R.id.id_phoneticfollow);
                } else {
                    Toast.makeText(mainActivity, "数据整理中...", Toast.LENGTH_SHORT).show();
                    mainActivity.navController.navigate(R.id.id_phoneticmain);
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before comparing; the trailing separator
     * makes "/cache/video" reject "/cache/video2/a", which a plain startsWith would accept. Any
     * IOException counts as outside.
     */
    private static boolean isInCacheDir(File file) {
        try {
            String base = new File(MainApp.videoCacheDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
