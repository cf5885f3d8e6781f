/*
 * Runs a paper dictation screen for the current unit's words. It restores playback settings from
 * shared preferences, then either shows the word list or first fetches it from the server, and
 * plays each word's audio through one MediaPlayer. buildWordList filters the unit's dictation list
 * by a level bitmask, optionally shuffles it and numbers the rows. The static playItem and
 * stopPlayback take the fragment and share its player, timer, handler and currentItem; playItem
 * cancels any pending timer before it starts a new one. A server reply rebuilds the list and
 * queues audio downloads into the book's media folder, and a loading popup stays open while
 * downloads remain.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.UnitListAdapter;
import app.adapter.MediaErrorHandler;
import app.text.StringHelper;
import app.countdown.ClickListeners;
import app.countdown.TaskCountdown;
import app.model.LessonRecord;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

public class DtWordPaper extends HostFragment {
    /**
     * Seconds between readings, read from preferences with a default of 0; the interval seek bar
     * allows 0 to 8.
     */
    public int interval;
    /**
     * Times each word is read, from 1 to 5; the repeat seek bar stores it as progress repeatCount
     * - 1, so the default of 3 shows as progress 2.
     */
    public int repeatCount;
    public boolean shuffleEnabled;
    public boolean loopEnabled;
    /**
     * Speed in tenths, so 10 is 1.0x and 15 is 1.5x; the speed seek bar shows it as progress
     * playbackSpeed - 3, so a speed of 3 is progress 0.
     */
    public int playbackSpeed;
    /**
     * File names are appended to this prefix directly, with no separator added, to form every
     * audio path.
     */
    public String mediaBasePath;
    /**
     * Names found in the media folder when the view is created, plus each name queued for
     * download, so a name is queued at most once.
     */
    public ArrayList downloadedNames;
    public MediaPlayer mediaPlayer;
    public TextView intervalText;
    public SeekBar intervalSeekBar;
    public TextView repeatText;
    public SeekBar repeatSeekBar;
    public Switch orderSwitch;
    public Switch loopSwitch;
    public SeekBar speedSeekBar;
    public TextView speedText;
    public ListView wordListView;
    public Button actionButton;
    public UnitListAdapter wordAdapter;
    /**
     * Only its parity is read here: an even value plays audioFile, and an odd value prefers
     * altAudioFile when that is non-empty.
     */
    public int playMode;
    /**
     * Row currently highlighted; its index locates the visible list child to restyle.
     */
    public LessonRecord currentItem;
    public Handler handler;
    public TaskCountdown playTimer;
    /**
     * Compared with pendingDownloads to decide whether the loading popup can close.
     */
    public int finishedCount;
    public int pendingDownloads;
    public ProgressBar loadingProgress;
    /**
     * Read from the session when the fragment object is built, so later changes to the session do
     * not reach this screen.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;

    /**
     * Rejects names that resolve outside the media folder once canonicalised. For example, "a.mp3"
     * under ".../mp3" resolves to ".../mp3/a.mp3" and passes, but "../a.mp3" resolves beside the
     * folder and fails. An IOException also counts as outside.
     */
    private boolean isInMediaFolder(String name) {
        try {
            File base = new File(mediaBasePath).getCanonicalFile();
            File target = new File(mediaBasePath + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps an adapter position to the child view that is on screen, or returns null when the row
     * is scrolled away. For example, with rows 5 to 12 visible, position 7 is child 2 and position
     * 3 gives null.
     */
    public final View getVisibleChild(ListView listView, int position) {
        if (listView == null) return null;
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        if (position < firstVisible || position > lastVisible) return null;
        return listView.getChildAt(position - firstVisible);
    }

    public static void stopPlayback(DtWordPaper paper) {
        // Does nothing while the activity is finishing, after the fragment is stopped, or before
        // the player exists.
        if (paper.mainActivity.isFinishing() || paper.stopped || paper.mediaPlayer == null) return;
        // Cancelling the timer and clearing the handler's queue keeps any scheduled next step from
        // firing after the stop.
        if (paper.playTimer != null) {
            paper.playTimer.cancel();
            paper.playTimer = null;
        }
        if (paper.handler != null) {
            paper.handler.removeCallbacksAndMessages(null);
            paper.handler = null;
        }
        if (paper.currentItem != null) {
            paper.currentItem.playing = false;
            View view = paper.getVisibleChild(paper.wordListView, paper.currentItem.index);
            if (view != null) {
                // 8 is View.GONE. The row keeps its highlighted background, which playItem
                // restores when another row starts.
                view.findViewById(com.quaderel.gzyytbx.R.id.ivclickplay).setVisibility(8);
            }
        }
        if (paper.mediaPlayer.isPlaying()) {
            // Pausing, unlike stopping, leaves the player prepared.
            paper.mediaPlayer.pause();
        }
        paper.actionButton.setText("播放");
    }

    public static void playItem(final DtWordPaper paper, int position) {
        // Valid positions run from 0 to items.size() - 1; anything else, or a missing adapter,
        // returns without changing state.
        if (position < 0 || paper.wordAdapter == null || paper.wordAdapter.items == null || position > paper.wordAdapter.items.size() - 1) return;

        LessonRecord item = (LessonRecord) paper.wordAdapter.items.get(position);
        if (item == null || paper.mediaPlayer == null) return;

        // The old timer and handler must go first, or a callback from the previous word could fire
        // while the new one plays.
        if (paper.playTimer != null) {
            paper.playTimer.cancel();
            paper.playTimer = null;
        }
        if (paper.handler != null) {
            paper.handler.removeCallbacksAndMessages(null);
            paper.handler = null;
        }

        if (paper.currentItem != null) {
            // The previous row is restored to its plain background with the icon hidden, but only
            // if it is still on screen.
            View view = paper.getVisibleChild(paper.wordListView, paper.currentItem.index);
            if (view != null) {
                view.setBackgroundResource(com.quaderel.gzyytbx.R.drawable.shape_textview);
                view.findViewById(com.quaderel.gzyytbx.R.id.ivclickplay).setVisibility(8);
            }
            paper.currentItem.playing = false;
        }

        paper.currentItem = item;
        View view = paper.getVisibleChild(paper.wordListView, item.index);
        if (view != null) {
            view.setBackgroundResource(com.quaderel.gzyytbx.R.drawable.shape_textview_p);
            // 0 is View.VISIBLE, which shows the play icon on the new row.
            view.findViewById(com.quaderel.gzyytbx.R.id.ivclickplay).setVisibility(0);
        }
        paper.currentItem.playing = true;

        String audioPath;
        // With an even playMode, audioFile is always used. With an odd playMode, altAudioFile is
        // used unless it is empty, in which case it falls back to audioFile.
        if ((paper.playMode % 2) == 0) {
            audioPath = paper.mediaBasePath + item.audioFile;
        } else if (TextUtils.isEmpty(item.altAudioFile)) {
            audioPath = paper.mediaBasePath + item.audioFile;
        } else {
            audioPath = paper.mediaBasePath + item.altAudioFile;
        }

        // If the file is missing, the player is not reloaded and only paused, yet the timer below
        // still starts from whatever duration the player reports.
        if (StringHelper.fileExists(audioPath)) {
            paper.mediaPlayer.reset();
            // 准备失败时不播放，并停止播放序列
            try {
                paper.mediaPlayer.setDataSource(audioPath);
                paper.mediaPlayer.prepare();
                // Playback params exist only from API 23. Speed is set only when it differs by
                // more than 0.01 from playbackSpeed / 10, for example 12 → 1.2x.
                if (Build.VERSION.SDK_INT >= 23 && Math.abs(paper.mediaPlayer.getPlaybackParams().getSpeed() - (paper.playbackSpeed / 10.0f)) > 0.01d) {
                    MediaPlayer player = paper.mediaPlayer;
                    player.setPlaybackParams(player.getPlaybackParams().setSpeed(paper.playbackSpeed / 10.0f));
                }
                paper.mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed load, the player is reset and playback halts through stopPlayback,
                // and no timer is started.
                paper.mediaPlayer.reset();
                stopPlayback(paper);
                return;
            }
        } else if (paper.mediaPlayer.isPlaying()) {
            paper.mediaPlayer.pause();
        }

        // The timer length is the clip duration scaled by speed, using integer math: 2000 ms at
        // speed 10 gives 2000, and at speed 20 gives 1000.
        paper.playTimer = new TaskCountdown(paper, paper.mediaPlayer.getDuration() * 10 / paper.playbackSpeed, 19);
        paper.playTimer.start();

        // If the row is off screen, the list scrolls to it; requestFocusFromTouch comes before
        // setSelection so the selection takes effect in touch mode.
        if (paper.currentItem.index < paper.wordListView.getFirstVisiblePosition() || paper.currentItem.index > paper.wordListView.getLastVisiblePosition()) {
            paper.wordListView.requestFocusFromTouch();
            paper.wordListView.setSelection(paper.currentItem.index);
        }
        paper.actionButton.setText("暂停");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the popup, timers, handler and player, then nulls each one, so the null checks
        // in playItem and stopPlayback return early afterwards.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (playTimer != null) {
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
        // Without a current unit, nothing is set up, including the player and listeners.
        if (unitInfo == null) return;
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles("听写助手", "单词纸质听写");

        // Records a summary line for this unit, keyed by the activity's status code.
        SharedPreferences.Editor prefs = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", 0);
        prefs.putString("ItemStudied" + mainActivity.statusCode, "您听写了 " + unitInfo.unitname + "的单词。");
        prefs.apply();

        // mediaBasePath is assigned inline from the files directory, "/book", the book id and
        // "/mp3/". downloadedNames then lists what that folder already holds.
        downloadedNames = BitmapUtils.listFileNames(mediaBasePath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/mp3/"));

        final TextView titleView = (TextView) rootView.findViewById(com.quaderel.gzyytbx.R.id.tvTitle);
        intervalText = (TextView) rootView.findViewById(com.quaderel.gzyytbx.R.id.tvInterval);
        intervalSeekBar = (SeekBar) rootView.findViewById(com.quaderel.gzyytbx.R.id.sbInterval);
        repeatText = (TextView) rootView.findViewById(com.quaderel.gzyytbx.R.id.tvRepeat);
        repeatSeekBar = (SeekBar) rootView.findViewById(com.quaderel.gzyytbx.R.id.sbRepeat);
        orderSwitch = (Switch) rootView.findViewById(com.quaderel.gzyytbx.R.id.swOrder);
        loopSwitch = (Switch) rootView.findViewById(com.quaderel.gzyytbx.R.id.swLoop);
        speedSeekBar = (SeekBar) rootView.findViewById(com.quaderel.gzyytbx.R.id.sbSpeed);
        speedText = (TextView) rootView.findViewById(com.quaderel.gzyytbx.R.id.tvSpeed);
        wordListView = (ListView) rootView.findViewById(com.quaderel.gzyytbx.R.id.lvWordlist);
        actionButton = (Button) rootView.findViewById(com.quaderel.gzyytbx.R.id.btAction);

        SharedPreferences prefs2 = mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0);

        // Saved settings with their defaults: interval 0, repeat 3, no shuffle, no loop, speed 10
        // (1.0x).
        interval = prefs2.getInt("DTWordInterval", 0);
        repeatCount = prefs2.getInt("DTWordRepeat", 3);
        shuffleEnabled = prefs2.getBoolean("DTWordDisturb", false);
        loopEnabled = prefs2.getBoolean("DTWordLoop", false);
        playbackSpeed = prefs2.getInt("DTWordSpeed", 10);

        intervalSeekBar.setMax(8);
        intervalSeekBar.setProgress(interval);
        intervalText.setText(String.format(Locale.getDefault(), "读音间隔：%d秒", interval));
        repeatSeekBar.setMax(4);
        repeatSeekBar.setProgress(repeatCount - 1);
        repeatText.setText(String.format(Locale.getDefault(), "重复次数：%d次", repeatCount));
        orderSwitch.setChecked(shuffleEnabled);
        loopSwitch.setChecked(loopEnabled);
        speedSeekBar.setProgress(playbackSpeed - 3);

        // Locale.CHINESE fixes the decimal point. For example, speed 12 gives "语速：1.2" plus the
        // label for 10 < speed < 13.
        String speedDesc = String.format(Locale.CHINESE, "语速：%.1f", playbackSpeed / 10.0d);
        if (playbackSpeed < 6) {
            speedDesc += " 很慢";
        } else if (playbackSpeed < 8) {
            speedDesc += " 较慢";
        } else if (playbackSpeed < 10) {
            speedDesc += " 稍慢";
        } else if (playbackSpeed == 10) {
            speedDesc += " 正常";
        } else if (playbackSpeed < 13) {
            speedDesc += " 稍快";
        } else if (playbackSpeed < 16) {
            speedDesc += " 较快";
        } else {
            speedDesc += " 很快";
        }
        speedText.setText(speedDesc);

        // An empty or absent word list opens a loading popup and asks the server; otherwise the
        // list is built from data already held.
        if (unitInfo.m_dtwordlist == null || unitInfo.m_dtwordlist.size() <= 0) {
            popupWindow = new PopupWindow();
            // -2 is WRAP_CONTENT, and gravity 17 centres the popup over the decor view.
            popupWindow.setHeight(-2);
            popupWindow.setWidth(-2);
            popupWindow.setFocusable(true);
            View loadingView = View.inflate(getActivity(), com.quaderel.gzyytbx.R.layout.popwindow_loading, null);
            loadingProgress = (ProgressBar) loadingView.findViewById(com.quaderel.gzyytbx.R.id.pbLoading);
            loadingProgress.setProgress(0);
            popupWindow.setContentView(loadingView);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), 17, 0, 0);
            // The request type 33 is the one onServerResponse accepts.
            new HttpRequestTask(mainActivity).fetchDictationWord(String.valueOf(33), String.valueOf(unitInfo._id));
        } else {
            buildWordList();
        }

        // Starts in even mode, so playItem plays audioFile first.
        playMode = 0;
        titleView.setText("听写 " + unitInfo.unitname);
        actionButton.setText("播放");

        speedSeekBar.setProgress(playbackSpeed - 3);
        speedDesc = String.format(Locale.CHINESE, "语速：%.1f", playbackSpeed / 10.0d);
        if (playbackSpeed < 6) {
            speedDesc += " 很慢";
        } else if (playbackSpeed < 8) {
            speedDesc += " 较慢";
        } else if (playbackSpeed < 10) {
            speedDesc += " 稍慢";
        } else if (playbackSpeed == 10) {
            speedDesc += " 正常";
        } else if (playbackSpeed < 13) {
            speedDesc += " 稍快";
        } else if (playbackSpeed < 16) {
            speedDesc += " 较快";
        } else {
            speedDesc += " 很快";
        }
        speedText.setText(speedDesc);

        // The player is created only here, after the list. Until then, playItem returns at its
        // null check.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new CompletionHandler(17, this));
        mediaPlayer.setOnErrorListener(new MediaErrorHandler(9, this));

        actionButton.setOnClickListener(new WordPaperClickListener(this));
        intervalSeekBar.setOnSeekBarChangeListener(new WordPaperSeekListener(this, 0));
        repeatSeekBar.setOnSeekBarChangeListener(new WordPaperSeekListener(this, 1));
        loopSwitch.setOnCheckedChangeListener(new WordPaperCheckListener(this, 0));
        orderSwitch.setOnCheckedChangeListener(new WordPaperCheckListener(this, 1));
        speedSeekBar.setOnSeekBarChangeListener(new WordPaperSeekListener(this, 2));
    }

    public final void buildWordList() {
        // A Toast duration of 1 is LENGTH_LONG.
        if (unitInfo.m_dtwordlist.size() <= 0) {
            Toast.makeText(getActivity(), "单元没有单词信息。", 1).show();
            return;
        }

        ArrayList<LessonRecord> filteredList = new ArrayList<>();
        // Each level keeps its own bit of m_wordtype: level 0 uses 1, level 1 uses 2, level 3 uses
        // 4 and level 5 uses 8. Any other level is always dropped. For example, m_wordtype 5 keeps
        // levels 0 and 3.
        for (LessonRecord word : unitInfo.m_dtwordlist) {
            boolean include = false;
            if (word.level == 0 && (unitInfo.m_wordtype & 1) > 0) include = true;
            if (word.level == 1 && (unitInfo.m_wordtype & 2) > 0) include = true;
            if (word.level == 3 && (unitInfo.m_wordtype & 4) > 0) include = true;
            if (word.level == 5 && (unitInfo.m_wordtype & 8) > 0) include = true;
            if (include) filteredList.add(word);
        }

        if (filteredList.size() <= 0) {
            Toast.makeText(getActivity(), "没有符合的单词。", 1).show();
            return;
        }

        // The old current item is dropped before renumbering, since its index would otherwise
        // point at a different row.
        if (currentItem != null) {
            currentItem.playing = false;
            currentItem = null;
        }

        if (shuffleEnabled) {
            Collections.shuffle(filteredList);
        }

        // Numbering happens after the shuffle, so index always equals the row's position in
        // the adapter; playItem and getVisibleChild rely on that.
        for (int i = 0; i < filteredList.size(); ++i) {
            filteredList.get(i).index = i;
            filteredList.get(i).playing = false;
        }

        // A new adapter replaces the old one, so rows carry the fresh indices.
        wordAdapter = new UnitListAdapter(this, getActivity(), filteredList);
        wordListView.setAdapter(wordAdapter);
        wordListView.setOnItemClickListener(new ClickListeners(this, 29));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the inherited title field before the layout is inflated; the layout is not attached
        // to the container.
        title = "DTWordPaper";
        return inflater.inflate(R.layout.fragment_dtwordpaper, container, false);
    }

    @Override
    public final void onServerResponse(int requestType, String status, JSONArray responseData, String errorMsg) {
        // Replies to other request types are ignored.
        if (requestType != 33) return;

        // The counters restart for each reply, and the bar is set to 0.
        pendingDownloads = 0;
        finishedCount = 0;
        loadingProgress.setProgress(0);

        if (responseData != null) {
            unitInfo.m_dtwordlist = new ArrayList<>();
            for (int i = 0; i < responseData.length(); ++i) {
                // Each row is an array: word, phonetic, meaning, audio file, audio URL, alternate
                // file, alternate URL and level. Missing strings become "" and a missing level
                // becomes 0.
                JSONArray wordData = responseData.optJSONArray(i);
                String word = wordData.optString(0, "");
                String ipa = wordData.optString(1, "");
                String meaning = wordData.optString(2, "");
                String audio = wordData.optString(3, "");
                String audioUrl = wordData.optString(4, "");
                String audioAlt = wordData.optString(5, "");
                String audioAltUrl = wordData.optString(6, "");
                int type = wordData.optInt(7, 0);

                LessonRecord record = new LessonRecord();
                record.word = word;
                record.phonetic = ipa;
                record.meaning = meaning;
                record.audioFile = audio;
                record.audioUrl = audioUrl;
                record.altAudioFile = audioAlt;
                record.altAudioUrl = audioAltUrl;
                record.level = type;

                unitInfo.m_dtwordlist.add(record);

                // A download is queued only when the URL is longer than 2 characters, the name is
                // not yet known, and the name resolves inside the media folder. The target path is
                // the folder prefix plus the name.
                if (audioUrl.length() > 2 && !downloadedNames.contains(audio) && isInMediaFolder(audio)) {
                    ++pendingDownloads;
                    BackgroundTask task = new BackgroundTask(0, new MultiCallbackAdapter(23, this));
                    task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{audioUrl, StringHelper.appendTwo(new StringBuilder(), mediaBasePath, audio)});
                    // The name is added right after queuing, so a later row with the same file
                    // skips it.
                    downloadedNames.add(audio);
                }
                if (audioAltUrl.length() > 2 && !downloadedNames.contains(audioAlt) && isInMediaFolder(audioAlt)) {
                    ++pendingDownloads;
                    BackgroundTask task = new BackgroundTask(0, new MultiCallbackAdapter(23, this));
                    task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{audioAltUrl, StringHelper.appendTwo(new StringBuilder(), mediaBasePath, audioAlt)});
                    downloadedNames.add(audioAlt);
                }
            }
            // The list is rebuilt right away, without waiting for downloads.
            buildWordList();
        }

        // With no downloads queued, 0 >= 0 closes the popup at once; otherwise it stays open past
        // this method.
        loadingProgress.setMax(pendingDownloads);
        if (finishedCount >= pendingDownloads && popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
