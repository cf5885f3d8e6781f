/*
 * Lists the type 1 records of the first unit in GameState.items. Recordings are kept in a ybrecord
 * folder for each book and unit under the app's files path. startPlayback shares one MediaPlayer
 * across the rows: it restores the icon of the view that was playing, reuses or creates the
 * player, and prepares the file asynchronously with prepared, completion and error listeners.
 * onDestroyView frees the player, the recorder and the countdown.
 */
package com.quaderel.gzyytbx.columns.phonetic;

import app.adapter.MediaErrorHandler;
import app.adapter.UnitListAdapter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import audio.AudioRecorder;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.phonetic.listeners.AudioPreparedListener;
import app.phonetic.listeners.FollowExerciseClickListener;

import app.model.ExerciseRecord;
import app.model.PhoneticItem;

import app.data.GameState;

import app.countdown.TaskCountdown;

public class PhoneticFollow extends HostFragment {

    /**
     * Set to -1 once the list is built, before any row is chosen.
     */
    public int currentPosition;

    public TaskCountdown countdown;

    /**
     * With filesDirPath "/data/x", bookId 5 and unitId 2, this becomes
     * "/data/x/book5/2/ybrecord/".
     */
    public String recordDir;

    public MediaPlayer player;

    public AudioRecorder recorder;

    /**
     * The icon view of the row that is playing. startPlayback resets it to a play icon and clears
     * it before a new playback.
     */
    public ImageView playingView;

    public ArrayList recordItems;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "PhoneticFollow";
        return inflater.inflate(R.layout.fragment_phoneticfollow, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        // The recorder is released and the countdown cancelled, so that neither runs past the
        // view.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        super.mainActivity.setBarTitles("国际音标", "练一练");

        this.recordDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/";
        this.recordDir = this.recordDir + GameState.unitId + "/" + "ybrecord" + "/";

        File f = new File(recordDir);
        // If the folder cannot be created, the method returns before the button and list are
        // wired, and the screen stays empty.
        if (!f.exists() && !f.mkdirs()) {// 路径不存在就创建路径
            return;
        }

        Button continueButton = rootView.findViewById(R.id.continue_bt);

        ListView listView = rootView.findViewById(R.id.lvPhoneticFollow);

        continueButton.setOnClickListener(new FollowExerciseClickListener(this));

        ArrayList columnData = GameState.items;

        if (columnData != null && columnData.size() > 0) {

            // 过滤出“跟读”题目（类型 == 1）
            recordItems = new ArrayList();
            if (((PhoneticItem) columnData.get(0)).records != null && ((PhoneticItem) columnData.get(0)).records.size() > 0) {
                for (int i = 0; i < ((PhoneticItem) columnData.get(0)).records.size(); i++) {
                    if (((ExerciseRecord) ((PhoneticItem) columnData.get(0)).records.get(i)).type == 1) {
                        recordItems.add((ExerciseRecord) ((PhoneticItem) columnData.get(0)).records.get(i));
                    }
                }
            }

            listView.setAdapter(new UnitListAdapter(this, mainActivity, recordItems));
            currentPosition = -1;
        } else {
            Toast.makeText(mainActivity, "数据初始化失败", Toast.LENGTH_SHORT).show();
            // When there is no shared data, the app moves to id_phoneticread instead of showing an
            // empty list.
            mainActivity.navController.navigate(R.id.id_phoneticread);
        }
    }

    public static void startPlayback(PhoneticFollow follow, String path, ImageView view) {
        ImageView previous = follow.playingView;
        if (previous != null) {
            // The hf_iv view goes back to ic_playdd, and every other view goes back to
            // ic_play_accent.
            if (previous.getId() == R.id.hf_iv) {
                follow.playingView.setImageResource(R.drawable.ic_playdd);
            } else {
                follow.playingView.setImageResource(R.drawable.ic_play_accent);
            }

            follow.playingView = null;
        }

        MediaPlayer mediaPlayer = follow.player;
        if (mediaPlayer == null) {
            follow.player = new MediaPlayer();
        } else {
            // Reusing the player needs reset(), which returns it to idle so that setDataSource is
            // accepted again.
            mediaPlayer.reset();
        }

        try {
            follow.player.setDataSource(path);
            // Nothing here calls start(); this call only begins preparation and returns.
            follow.player.prepareAsync();
            follow.player.setOnPreparedListener(new AudioPreparedListener(follow, view, 0));
            follow.player.setOnCompletionListener(new PlaybackCompletionListener(follow, view, 8));
            follow.player.setOnErrorListener(new MediaErrorHandler(12, follow));
        } catch (IOException e) {
            // If setDataSource throws, the listener setup is skipped, and the player is left
            // without a source or callbacks.
            e.printStackTrace();
        }
    }
}
