/*
 * Runs a dictation screen that plays audio clips for the current unit's text items one at a time,
 * each clip being a start/end time slice of a local MP3. When the screen opens, it restores the
 * interval, repeat, shuffle, loop and speed settings from shared preferences. If the unit already
 * holds items, it builds the list at once. Otherwise it shows a loading popup, requests the items,
 * and queues MP3 downloads for files not yet on disk. playItem highlights a row, prepares or
 * reuses the player, seeks and starts it, then arms a TaskCountdown sized to the clip.
 * pausePlayback and onDestroyView cancel that timer and any handler callbacks before touching the
 * player.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import app.adapter.MediaErrorHandler;
import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;
import app.countdown.TaskCountdown;
import app.model.ScoreStats;
import app.text.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

public class DtTextPaper extends HostFragment {
    /**
     * Captured once in the constructor from the session, so later changes to the session's current
     * unit do not reach an existing fragment.
     */
    public final BookInfo.UnitInfo unitInfo;
    public ProgressBar progressBar;
    public ListView listView;
    public UnitListAdapter adapter;
    public ScoreStats currentItem;
    public MediaPlayer mediaPlayer;
    /**
     * Path of the file last prepared into mediaPlayer; playItem compares against it to skip
     * reset/prepare when consecutive items share one MP3, and sets it to null when preparing
     * fails.
     */
    public String currentSource;
    public String mediaBasePath;
    public Button actionButton;
    public SeekBar intervalSeekBar;
    public SeekBar repeatSeekBar;
    public Switch orderSwitch;
    public Switch loopSwitch;
    public SeekBar speedSeekBar;
    public Handler handler;
    /**
     * Names of MP3 files already in the book's mp3 folder, plus names queued for download, so each
     * file is fetched at most once even when several items share it.
     */
    public ArrayList queuedFiles;
    public TaskCountdown playTimer;
    /**
     * speed is kept in tenths of normal rate: 10 plays at 1.0x, 15 at 1.5x, and clip durations are
     * scaled by 10/speed.
     */
    public int interval, repeatCount, speed;
    public boolean shuffleEnabled, loopEnabled;
    public TextView intervalLabel, repeatLabel, speedLabel;
    public int currentIndex;
    /**
     * downloadTotal counts downloads started by the last server response; onServerResponse closes
     * the loading popup only when completedCount has reached it.
     */
    public int downloadTotal, completedCount;

    public DtTextPaper() {
        unitInfo = MainApp.session.currentUnit;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "DTTextPaper";
        return inflater.inflate(R.layout.fragment_dttextpaper, container, false);
    }

    /**
     * Tears down in order: popup, countdown, pending handler messages, then the player, which is
     * stopped only if playing and then released. Each field is set to null so the null checks in
     * playItem and pausePlayback turn later calls into no-ops.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (null != playTimer) {
            playTimer.cancel();
            playTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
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
        // Without a current unit, nothing is set up and the superclass call is skipped too.
        if (unitInfo == null) return;
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles("听写助手", "课文纸质听写");

        // Records a study note under a key suffixed with the activity's statusCode, in the same
        // preferences file the settings are read from below.
        SharedPreferences.Editor editor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", 0);
        editor.putString("ItemStudied" + mainActivity.statusCode, "您听写了 " + unitInfo.unitname + "的课文。");
        editor.apply();

        // Builds the base path as filesDirPath + "/book" + bookId + "/mp3/" (book 5 gives
        // ".../book5/mp3/"), stores it in mediaBasePath, and seeds queuedFiles with the names
        // found there.
        queuedFiles = BitmapUtils.listFileNames(mediaBasePath = StringHelper.appendIntAndString(
                new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/mp3/"));

        TextView titleView = rootView.findViewById(R.id.tvTitle);
        intervalLabel = rootView.findViewById(R.id.tvInterval);
        intervalSeekBar = rootView.findViewById(R.id.sbInterval);
        repeatLabel = rootView.findViewById(R.id.tvRepeat);
        repeatSeekBar = rootView.findViewById(R.id.sbRepeat);
        orderSwitch = rootView.findViewById(R.id.swOrder);
        loopSwitch = rootView.findViewById(R.id.swLoop);
        speedSeekBar = rootView.findViewById(R.id.sbSpeed);
        speedLabel = rootView.findViewById(R.id.tvSpeed);
        listView = rootView.findViewById(R.id.lvTextlist);
        actionButton = rootView.findViewById(R.id.btAction);

        SharedPreferences prefs = mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0);
        // Defaults when nothing is saved: no gap between readings, 3 repeats, ordered, no loop,
        // normal speed 10.
        interval = prefs.getInt("DTTextInterval", 0);
        repeatCount = prefs.getInt("DTTextRepeat", 3);
        shuffleEnabled = prefs.getBoolean("DTTextDisturb", false);
        loopEnabled = prefs.getBoolean("DTTextLoop", false);
        speed = prefs.getInt("DTTextSpeed", 10);

        intervalSeekBar.setMax(8);
        intervalSeekBar.setProgress(interval);
        intervalLabel.setText(String.format(Locale.getDefault(), "读音间隔：%d秒", interval));
        // Repeat bar progress is repeatCount - 1, so its 0..4 range maps to 1..5 repeats; the
        // interval bar maps 0..8 directly to seconds.
        repeatSeekBar.setMax(4);
        repeatSeekBar.setProgress(repeatCount - 1);
        repeatLabel.setText(String.format(Locale.getDefault(), "重复次数：%d次", repeatCount));
        orderSwitch.setChecked(shuffleEnabled);
        loopSwitch.setChecked(loopEnabled);
        // Speed bar progress is speed - 3, so progress 0 means speed 3 (0.3x).
        speedSeekBar.setProgress(speed - 3);
        String speedText = String.format(Locale.CHINESE, "语速：%.1f", speed / 10.0);
        // Picks a descriptor by speed band: below 6, 6–7, 8–9, exactly 10, 11–12, 13–15, 16 and
        // up. For speed 12 the label reads "语速：1.2 稍快".
        speedLabel.setText(speed < 6 ? speedText.concat(" 很慢") : speed < 8 ? speedText.concat(" 较慢") : speed < 10 ? speedText.concat(" 稍慢") : speed == 10 ? speedText.concat(" 正常") : speed < 13 ? speedText.concat(" 稍快") : speed < 16 ? speedText.concat(" 较快") : speedText.concat(" 很快"));

        if(unitInfo.m_dttextlist!=null && unitInfo.m_dttextlist.size() > 0) {
            buildAdapter();
        }else{
            // No cached items, so a focusable loading popup with a progress bar covers the window
            // until onServerResponse decides it can be dismissed.
            popupWindow = new PopupWindow();
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            View loading = View.inflate(getActivity(), R.layout.popwindow_loading, null);
            progressBar = loading.findViewById(R.id.pbLoading);
            progressBar.setProgress(0);
            popupWindow.setContentView(loading);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            HttpRequestTask httpRequestTask = new HttpRequestTask(mainActivity);
            // The request code 114 is the same one onServerResponse checks before handling the
            // reply.
            httpRequestTask.fetchDictationText(String.valueOf(114));
        }

        currentIndex = 0;
        titleView.setText("听写 " + unitInfo.unitname);

        actionButton.setText("播放");
        speedSeekBar.setProgress(speed - 3);
        speedText = String.format(Locale.CHINESE, "语速：%.1f", speed / 10.0);
        speedLabel.setText(speed < 6 ? speedText.concat(" 很慢") : speed < 8 ? speedText.concat(" 较慢") : speed < 10 ? speedText.concat(" 稍慢") : speed == 10 ? speedText.concat(" 正常") : speed < 13 ? speedText.concat(" 稍快") : speed < 16 ? speedText.concat(" 较快") : speedText.concat(" 很快"));

        // One player per view, released in onDestroyView; the completion and error listeners get
        // this fragment so they can act on its state.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new CompletionHandler(15, this));
        mediaPlayer.setOnErrorListener(new MediaErrorHandler(7, this));

        actionButton.setOnClickListener(new TextPaperClickListener(this));
        // set the seekbar listeners
        intervalSeekBar.setOnSeekBarChangeListener(new PaperSeekBarListener(this, 0));
        repeatSeekBar.setOnSeekBarChangeListener(new PaperSeekBarListener(this, 1));
        loopSwitch.setOnCheckedChangeListener(new TextPaperCheckListener(this, 0));
        orderSwitch.setOnCheckedChangeListener(new TextPaperCheckListener(this, 1));
        speedSeekBar.setOnSeekBarChangeListener(new PaperSeekBarListener(this, 2));
    }

    /**
     * Rebuilds the list from the unit's items, clearing the playing flag of the item that was
     * current. The list is copied before an optional shuffle, so the unit's own order stays
     * intact. The ScoreStats objects are shared, so index and playing are rewritten on them: index
     * becomes the row position in this display order, which findItemView and playItem rely on.
     */
    public final void buildAdapter() {
        if (unitInfo.m_dttextlist.size() > 0) {
            ArrayList<ScoreStats> dttextList = unitInfo.m_dttextlist;
            if (currentItem != null) {
                currentItem.playing = false;
                currentItem = null;
            }
            dttextList = new ArrayList<>(dttextList);
            if (shuffleEnabled)
                Collections.shuffle(dttextList);
            for (int i = 0; i < dttextList.size(); i++){
                dttextList.get(i).index = i;
                dttextList.get(i).playing = false;
            }

            adapter = new UnitListAdapter(this, getActivity(), dttextList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ClickListeners(this, 27));
        } else
            Toast.makeText(getActivity(), "没有课文信息。", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onServerResponse(int i, String text, JSONArray objects, String hint) {
        if (i == 114) {
            downloadTotal = 0;
            completedCount = 0;
            progressBar.setProgress(0);
            if (objects != null) {
                unitInfo.m_dttextlist = new ArrayList<>();
                for (int j = 0; j < objects.length(); j++) {
                    JSONArray jSONArray = objects.optJSONArray(j);
                    jSONArray.optInt(0, 0);
                    String no = jSONArray.optString(1, "");
                    String getsource = jSONArray.optString(2, "");
                    String getmp3 = jSONArray.optString(3, "");
                    String getsource_ = jSONArray.optString(4, "");
                    String gettime1 = jSONArray.optString(5, "0");
                    String gettime2 = jSONArray.optString(6, "0");

                    ScoreStats scoreStats = new ScoreStats();
                    scoreStats.text = no;
                    scoreStats.subtext = getsource;
                    scoreStats.audioFile = getmp3;
                    scoreStats.startTime = Double.parseDouble(gettime1);
                    scoreStats.endTime = Double.parseDouble(gettime2);
                    unitInfo.m_dttextlist.add(scoreStats);
                    // Downloads only when a source longer than two characters is given, the file
                    // is not already present or queued, and the name resolves inside the mp3
                    // folder. The destination is mediaBasePath + name.
                    if (getsource_.length() > 2 && !queuedFiles.contains(getmp3) && isWithinFolder(mediaBasePath, getmp3)) {//处理mp3
                        String[] strArray = {getsource_, StringHelper.appendTwo(new StringBuilder(), mediaBasePath, getmp3)};
                        downloadTotal++;
                        new BackgroundTask(0, new MultiCallbackAdapter(21, this))
                                .executeOnExecutor(HttpRequestTask.cachedExecutor, strArray);
                        queuedFiles.add(getmp3);
                    }
                }
                buildAdapter();
            }
            // If nothing needed downloading, downloadTotal is 0 and the popup is dismissed right
            // away. Otherwise it stays until completedCount catches up.
            progressBar.setMax(downloadTotal);
            if (completedCount >= downloadTotal && null != popupWindow) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Plays the row at index in the current adapter order. Out-of-range indexes and a missing
     * adapter or player return with nothing changed. Any running countdown and pending handler
     * work are cancelled first, so the previous item cannot advance playback while this one
     * starts.
     */
    public static void playItem(DtTextPaper fragment, int index) {
        if (index < 0) {
            return;
        }
        if (fragment.adapter == null || fragment.adapter.items == null || index > fragment.adapter.items.size() - 1)
            return;
        ScoreStats item = (ScoreStats) fragment.adapter.items.get(index);
        if (item == null || fragment.mediaPlayer == null)
            return;
        if (fragment.playTimer != null) {
            fragment.playTimer.cancel();
            fragment.playTimer = null;
        }
        if (fragment.handler != null) {
            fragment.handler.removeCallbacksAndMessages(null);
            fragment.handler = null;
        }
        // Only rows currently on screen have views to restyle; the playing flag is cleared either
        // way.
        if (fragment.currentItem != null) {
            View view = fragment.findItemView(fragment.listView, fragment.currentItem.index);
            if (view != null) {
                view.setBackgroundResource(R.drawable.shape_textview);
                view.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
            }
            fragment.currentItem.playing = false;
        }
        fragment.currentItem = item;
        View itemView = fragment.findItemView(fragment.listView, item.index);
        if (itemView != null) {
            itemView.setBackgroundResource(R.drawable.shape_textview_p);
            itemView.findViewById(R.id.ivclickplay).setVisibility(View.VISIBLE);
        }
        fragment.currentItem.playing = true;
        String filePath = fragment.mediaBasePath + item.audioFile;
        // playback is skipped when the file is missing or cannot be prepared, the timer still runs
        boolean prepared = true;
        // Reset and prepare happen only when the file differs from currentSource. The same file is
        // reused, and only the seek below changes.
        if (!filePath.equals(fragment.currentSource)) {
            if (!isWithinFolder(fragment.mediaBasePath, item.audioFile) || !StringHelper.fileExists(filePath)) {
                if (fragment.mediaPlayer.isPlaying()) fragment.mediaPlayer.pause();
                prepared = false;
            } else {
                fragment.mediaPlayer.reset();
                try {
                    fragment.currentSource = filePath;
                    fragment.mediaPlayer.setDataSource(filePath);
                    fragment.mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    fragment.currentSource = null;
                    prepared = false;
                }
            }
        }
        if (prepared) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Speed control needs API 23. Params are rewritten only when the rate differs from
                // speed/10 by more than 0.01.
                if (Math.abs(fragment.mediaPlayer.getPlaybackParams().getSpeed() - fragment.speed / 10.0f) > 0.01) {
                    fragment.mediaPlayer.setPlaybackParams(fragment.mediaPlayer.getPlaybackParams().setSpeed(fragment.speed / 10.0f));
                }
            }
            // startTime is in seconds; 2.5 seeks to 2500 ms.
            fragment.mediaPlayer.seekTo((int) (item.startTime * 1000));
            fragment.mediaPlayer.start();
        }
        long duration;
        // Clip length in ms scaled by 10/speed. Start 2.5 s, end 6.5 s at speed 20 gives 4000 * 10
        // / 20 = 2000 ms. An end time of about zero means play to the end of the file, using the
        // player's duration.
        if (item.endTime > 0.001) {
            duration = (int) (1000 * (item.endTime - item.startTime)) * 10L / fragment.speed;
        } else
            duration = (fragment.mediaPlayer.getDuration() - (int) (item.startTime * 1000)) * 10L / fragment.speed;
        fragment.playTimer = new TaskCountdown(fragment, duration, 17);
        fragment.playTimer.start();
        // Scrolls the list only when the current row lies outside the visible range.
        if (fragment.currentItem.index < fragment.listView.getFirstVisiblePosition() || fragment.currentItem.index > fragment.listView.getLastVisiblePosition()) {
            fragment.listView.requestFocusFromTouch();
            fragment.listView.setSelection(fragment.currentItem.index);
        }
        fragment.actionButton.setText("暂停");
    }

    /**
     * Does nothing once the activity is finishing or the fragment is stopped. Otherwise it cancels
     * the countdown and handler callbacks so no next step fires, then pauses. currentSource is
     * kept, so resuming the same file skips preparing it again. The row's highlight background
     * stays; only the play icon is hidden.
     */
    public static void pausePlayback(DtTextPaper fragment) {
        if (fragment.mainActivity.isFinishing() || fragment.stopped)
            return;
        if (fragment.mediaPlayer != null) {
            if (fragment.playTimer != null) {
                fragment.playTimer.cancel();
                fragment.playTimer = null;
            }
            if (fragment.handler != null) {
                fragment.handler.removeCallbacksAndMessages(null);
                fragment.handler = null;
            }
            if (fragment.currentItem != null) {
                View view = fragment.findItemView(fragment.listView, fragment.currentItem.index);
                if (view != null)
                    view.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                fragment.currentItem.playing = false;
            }
            if (fragment.mediaPlayer.isPlaying()) {
                fragment.mediaPlayer.pause();
            }
            fragment.actionButton.setText("播放");
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and links are resolved before the prefix
     * test. With base ".../mp3/", "a.mp3" passes, "../a.mp3" fails, and a name resolving to the
     * folder itself fails because the separator is required. Null arguments and I/O errors give
     * false.
     */
    private static boolean isWithinFolder(String base, String name) {
        if (base == null || name == null)
            return false;
        try {
            File baseDir = new File(base).getCanonicalFile();
            File target = new File(baseDir, name).getCanonicalFile();
            return target.getPath().startsWith(baseDir.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * ListView holds child views only for visible rows, so the child index is position minus the
     * first visible position: first 4 and index 6 give child 2. Rows off screen give null.
     */
    public final View findItemView(ListView listView, int index) {
        if (listView == null)
            return null;
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (index < first || index > last)
            return null;
        return listView.getChildAt(index - first);
    }
}
