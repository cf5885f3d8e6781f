/*
 * Shows one textbook unit as a list of sentences grouped by section. It plays each sentence's
 * slice of the book audio, or the user's own recording, and shows pronunciation scores.
 * onViewCreated reads the stored playback settings, then either reuses the unit's cached sentence
 * list or requests it from the server; onServerResponse fills that list and queues audio downloads
 * into audioDir. Only one section at a time is held in sectionItems, which backs the list adapter,
 * and loadNextSectionItems swaps in the following section. Playback runs playSection,
 * getAudioPath, showDuration and then startPlayback on one shared MediaPlayer, with a
 * TaskCountdown bounding the slice; stopPlayback and onDestroyView undo that state. The listener
 * and task objects receive this fragment and read or write its public fields directly.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import app.model.DetailRecord;
import app.countdown.ClickListeners;
import app.countdown.TaskCountdown;
import app.countdown.TouchHandler;
import app.list.adapter.SeekBarDispatcher;
import app.text.StringHelper;
import audio.AudioRecorder;
import countdown.AddWordClickListener;

/**
 * Relies on the HostFragment fields rootView, mainActivity, title and popupWindow; the view fields
 * below are only valid between onViewCreated and onDestroyView.
 */
public class TextbookMain extends HostFragment {

    public ListView sentenceList;
    public Button prevSectionButton, nextSectionButton;
    /**
     * Sentences of the section now on screen. This same list object is handed to the adapter once
     * and afterwards only cleared and refilled, so the adapter always sees the current section.
     */
    public ArrayList<DetailRecord> sectionItems;
    public TextView sectionTitleView;
    public LinearLayout shieldLayout, pronunLayout;
    public Button pronunButton;
    public TextView pronunTextView;
    public ImageView recordImage, playRecordImage;
    public TextView scoreTextView;
    public ProgressBar scoreProgressBar;
    public ImageView shieldImage1, shieldImage2, shieldImage3,
            shieldImage4, shieldImage5;
    public ImageButton playButton;
    public SeekBar audioSeekBar;
    public TextView progressTimeView, endTimeView, startTimeView;

    /**
     * Folder holding downloaded book audio and the user's recordings; it ends with a slash so file
     * names are appended directly.
     */
    public String audioDir;
    /**
     * totalCount is raised by downloadAudio for each queued download; both counters are reset at
     * the start of every sentence-list response and set the loading bar's maximum.
     */
    public int totalCount, loadedCount;

    /** 播放相关的变量定义 */
    public MediaPlayer mediaPlayer;
    /**
     * Path currently prepared in mediaPlayer; null means nothing usable is prepared, so the next
     * playSection loads the file again.
     */
    public String currentAudioPath;
    /**
     * Start and length of the playing slice in milliseconds, set by showDuration; the seek bar
     * runs from 0 to the length, not over the whole file.
     */
    public int durationMillis, startMillis;
    /**
     * View whose tag holds a recording file path; stopPlayback restores its image level, while
     * playSection and loadNextSectionItems clear it.
     */
    public ImageView playingView;
    /**
     * currentSectionIndex is a position in sectionItems, or -1 when none; currentSectionId is the
     * DetailRecord id shown in the pronunciation panel; scoreSeconds is the recording window
     * computed by showScore.
     */
    public int scoreSeconds, currentSectionIndex, currentSectionId;
    public boolean hasScore;
    public boolean sectionPlayedFlag, isPlayingSection;

    /** 控制相关的变量定义 */
    public int showTextModeSetting;
    /**
     * textSpeed is in tenths, so 10 plays at normal speed and 15 at 1.5 times; readTime is a
     * number of extra seconds added to the recording window.
     */
    public int textSpeed, readTime;
    public int loopMode;
    public boolean originalSound, showTextDetail, readTextContinue, showTextMode;
    /**
     * File names found in audioDir at start plus names queued for download in this view, used so
     * each audio file is fetched at most once.
     */
    public ArrayList<String> sectionAudioIds;
    public ProgressBar loadingProgressBar;
    public int playIndex;

    public AddWordClickListener3 recordCallback;
    public ToggleTagClickListener playCallback;
    public WordLookupClickListener playbackListener;
    public TaskCountdown countDownTimer;
    public AddWordClickListener pauseTimer;
    public AudioRecorder loadingDialog;

    /**
     * Taken from the session when the fragment object is created; its m_textlist keeps the loaded
     * sentences between visits to this screen.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    public TextItemAdapter sentenceAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        title = "TextbookMain";
        return inflater.inflate(R.layout.fragment_textbookmain, container, false);
    }

    @Override
    public final void onViewCreated(View m_main_view, Bundle savedInstanceState) {
        super.onViewCreated(m_main_view, savedInstanceState);
        mainActivity.setBarTitles("课文详解", unitInfo.unitname);
        sentenceList = rootView.findViewById(R.id.lvSentancelist);
        prevSectionButton = rootView.findViewById(R.id.btPreSection);
        nextSectionButton = rootView.findViewById(R.id.btNextSection);
        sectionTitleView = rootView.findViewById(R.id.tvSectionTitle);
        shieldLayout = rootView.findViewById(R.id.llShield);
        pronunLayout = rootView.findViewById(R.id.llPronun);
        pronunButton = rootView.findViewById(R.id.btPronun);
        pronunTextView = rootView.findViewById(R.id.tvPronunText);
        recordImage = rootView.findViewById(R.id.ivRecord);
        playRecordImage = rootView.findViewById(R.id.ivPlayrecord);
        scoreTextView = rootView.findViewById(R.id.tvScore);
        shieldImage1 = rootView.findViewById(R.id.ivShield1);
        shieldImage2 = rootView.findViewById(R.id.ivShield2);
        shieldImage3 = rootView.findViewById(R.id.ivShield3);
        shieldImage4 = rootView.findViewById(R.id.ivShield4);
        shieldImage5 = rootView.findViewById(R.id.ivShield5);
        scoreProgressBar = rootView.findViewById(R.id.pbGetscore);
        playButton = rootView.findViewById(R.id.ibtPalyAudio);
        progressTimeView = rootView.findViewById(R.id.tvProgress);
        endTimeView = rootView.findViewById(R.id.tvEnd);
        audioSeekBar = rootView.findViewById(R.id.sbAudio);
        startTimeView = rootView.findViewById(R.id.tvStart);
        TextView textView = rootView.findViewById(R.id.tvTitle);
        ImageButton previousButton = rootView.findViewById(R.id.ibtPrevious);
        ImageButton nextButton = rootView.findViewById(R.id.ibtNext);
        LinearLayout recordLayout = rootView.findViewById(R.id.llRecord);
        LinearLayout playRecordLayout = rootView.findViewById(R.id.llPlayrecord);

        int i;
        // Nothing is selected or playing yet; -1 marks no current sentence for the bounds checks
        // in stopPlayback and onDestroyView.
        durationMillis = startMillis = 0;
        currentSectionIndex = -1;
        currentSectionId = -1;
        playingView = null;
        recordCallback = new AddWordClickListener3(this);
        playbackListener = new WordLookupClickListener(this);
        playCallback = new ToggleTagClickListener(this);
        mediaPlayer = new MediaPlayer();
        // The tag must hold a Boolean before getAudioPath casts it; false lets getAudioPath prefer
        // the user's recording unless originalSound is set.
        pronunButton.setTag(false);
        pronunLayout.setVisibility(View.GONE);
        scoreProgressBar.setVisibility(View.INVISIBLE);
        textView.setText(unitInfo.unittitle);
        // For book 12 this gives filesDirPath followed by "/book12/audio/".
        audioDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/";
        sectionAudioIds = BitmapUtils.listFileNames(audioDir);

        Button settingsBtn = rootView.findViewById(R.id.btSettings);
        settingsBtn.setOnClickListener(new SettingsClickListener(this, settingsBtn));

        /** 首先读取控制选项设置 */
        loadSettings();

        pronunButton.setOnClickListener(new RecordToggleListener(this));
        recordLayout.setOnClickListener(new TextbookOwner(this));
        playRecordLayout.setOnClickListener(new CheckedChangeListener(this));
        sentenceList.setOnItemClickListener(new ClickListeners(this, 0x17));
        playButton.setOnClickListener(new PlayerControlListener(this));
        audioSeekBar.setOnSeekBarChangeListener(new SeekBarDispatcher(0x06, this));
        prevSectionButton.setOnClickListener(new PreviousGroupClickListener(this));
        nextSectionButton.setOnClickListener(new ExitReadClickListener(this));
        audioSeekBar.setOnTouchListener(new TouchHandler(8, this));
        previousButton.setOnClickListener(new PrevItemClickListener(this));
        nextButton.setOnClickListener(new NextItemListener(this));

        sectionItems = new ArrayList<>();
        // An empty or absent cache means the sentences must be fetched: a loading popup that takes
        // no touches is shown, and onServerResponse fills the list when the reply arrives.
        if (unitInfo.m_textlist == null || unitInfo.m_textlist.size() == 0) {
            /** 显示加载窗口 */
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(false);
            View view = View.inflate(getActivity(), R.layout.popwindow_loading, null);
            loadingProgressBar = view.findViewById(R.id.pbLoading);
            loadingProgressBar.setProgress(0);
            popupWindow.setContentView(view);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            /** 加载单句列表 */
            unitInfo.m_textlist = new ArrayList<>();
            HttpRequestTask httpRequest = new HttpRequestTask(mainActivity);
            HashMap<String, String> map = StringHelper.twoPairMap("funcid", String.valueOf(118),
                    "marketid", "E");
            map.put("bookid", String.valueOf(MainApp.session.bookId));
            map.put("unitid", String.valueOf(unitInfo._id));
            httpRequest.signRequest(map);
            httpRequest.mode = 1;
            httpRequest.url = "https://app.textbook.example/v3/bookdata/sentancelist2";
            httpRequest.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
            // Section controls stay hidden until the response shows whether the unit has numbered
            // sections.
            sectionTitleView.setVisibility(View.GONE);
            prevSectionButton.setVisibility(View.INVISIBLE);
            nextSectionButton.setVisibility(View.INVISIBLE);
        }
        else {
            String title = "";
            int lastSection = -1;
            // The display settings read by loadSettings are stamped onto every cached item. Every
            // item whose sectionId equals the first item's is collected, even one placed after
            // other sections: section ids 1,1,2,1 give items 0, 1 and 3.
            for (i = 0; i < unitInfo.m_textlist.size(); i++) {
                DetailRecord item = unitInfo.m_textlist.get(i);
                item.showDetail = showTextDetail;
                item.textMode = showTextModeSetting;
                if (lastSection == -1) {
                    lastSection = item.sectionId;
                    title = item.sectionTitle;
                }
                if (lastSection == item.sectionId) {
                    sectionItems.add(item);
                }
            }
            // A first section id above zero turns on section navigation at the first section, so
            // only the next button shows; an id of 0 or less hides every section control.
            if (lastSection > 0) {
                // A blank title falls back to the number, so section 3 is shown as "Section 3".
                if (title.trim().length() <= 0)
                    title = "Section " + lastSection;
                sectionTitleView.setVisibility(View.VISIBLE);
                prevSectionButton.setVisibility(View.INVISIBLE);
                nextSectionButton.setVisibility(View.VISIBLE);
                sectionTitleView.setText(title);
            } else {
                sectionTitleView.setVisibility(View.GONE);
                prevSectionButton.setVisibility(View.INVISIBLE);
                nextSectionButton.setVisibility(View.INVISIBLE);
            }
        }
        sentenceAdapter = new TextItemAdapter(this, mainActivity, sectionItems);
        sentenceList.setAdapter(sentenceAdapter);
        // In loop mode 2 a TextbookDelayedTask is posted to the main thread with a 500 ms delay.
        if (loopMode == 0x02) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new TextbookDelayedTask(this, 0), 500);
        }

        // Stores a study message under a key ending in the activity's statusCode; apply writes it
        // in the background without blocking.
        SharedPreferences.Editor editor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles",
                Context.MODE_PRIVATE);
        String key = "ItemStudied" + mainActivity.statusCode;
        editor.putString(key, "您学习了 " + unitInfo.unittitle + " 的课文。");
        editor.apply();
    }

    /**
     * Reads the playback options from the app's private preference file. The defaults give normal
     * speed, one extra read second, text mode 0, loop mode 0, the user's recording preferred over
     * the book audio, details shown and continuous reading on.
     */
    public final void loadSettings() {
        Context context = mainActivity.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("WSGZYYTBXFiles",
                Context.MODE_PRIVATE);
        textSpeed = preferences.getInt("TextSpeed", 10);
        readTime = preferences.getInt("ReadTime", 1);
        showTextModeSetting = preferences.getInt("ShowTextMode", 0);
        loopMode = preferences.getInt("LoopMode", 0);
        originalSound = preferences.getBoolean("OriginalSound", false);
        showTextDetail = preferences.getBoolean("ShowTextDetail", true);
        readTextContinue = preferences.getBoolean("ReadTextContinue", true);
    }

    /**
     * Plays one sentence of the current section by its position. It picks the file through
     * getAudioPath, loads that file only if it differs from the one already prepared, seeks to the
     * slice start and hands the slice length to startPlayback.
     */
    public static void playSection(TextbookMain main, int childId) {
        if (childId < 0) return;
        // A position past the end only tells the list that its data is invalid and plays nothing.
        if (childId >= main.sectionItems.size()) {
            main.sentenceAdapter.notifyDataSetInvalidated();
            return;
        }
        // The selection moves before the null and file checks, so a row is highlighted even when
        // its audio is missing.
        main.sentenceAdapter.selectedPosition = childId;
        DetailRecord item = main.sectionItems.get(childId);
        if (item == null) return;
        // getAudioPath also sets the item's startSeconds and endSeconds, and seekTo and
        // showDuration below depend on them, so it must run first.
        String audioPath = main.getAudioPath(item);
        if (!StringHelper.fileExists(audioPath)) return;
        main.playingView = null;
        // The player is reset and re-prepared only when the file changes. Sentences that share one
        // book audio file just seek within the source that is already prepared. If prepare fails,
        // the stack trace is printed, the cached path is cleared and nothing is played.
        if (!audioPath.equals(main.currentAudioPath)) {
            main.mediaPlayer.reset();
            try {
                main.currentAudioPath = audioPath;
                main.mediaPlayer.setDataSource(audioPath);
                main.mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                main.currentAudioPath = null;
                return;
            }
        }
        // Example: startSeconds 2.5 seeks to 2500 ms. For a user recording startSeconds is 0.0, so
        // playback starts at the beginning of the file.
        main.currentSectionIndex = childId;
        item.isPlaying = true;
        main.isPlayingSection = true;
        main.mediaPlayer.seekTo((int) (item.startSeconds * 1000));
        // showDuration returns the slice length in milliseconds; a length of zero or less makes
        // startPlayback return without starting the player.
        main.startPlayback(main.showDuration(item.startSeconds, item.endSeconds));
    }

    // 加载下一页的课文数据。
    public static void loadNextSectionItems(TextbookMain main) {
        // With no current section there is no position to continue from, so nothing changes.
        if (main.sectionItems == null || main.sectionItems.size() == 0) return;
        // Playback stops before the end-of-unit check, so pressing next on the last section still
        // pauses the audio.
        main.stopPlayback();
        // The next section starts right after the current one in the unit list: a first listIndex
        // of 4 and 3 items give 7, and with 7 sentences in the unit that is the end, so the method
        // returns.
        int startIndex = main.sectionItems.get(0).listIndex;
        startIndex += main.sectionItems.size();
        if (startIndex >= main.unitInfo.m_textlist.size()) return;
        // The list is emptied in place, so the adapter that holds it sees the new section after
        // notifyDataSetChanged.
        main.sectionItems.clear();
        main.sectionItems.trimToSize();
        String title = "";
        int lastSection = -1;
        for (int i = startIndex; i < main.unitInfo.m_textlist.size(); i++) {
            DetailRecord item = main.unitInfo.m_textlist.get(i);
            item.showDetail = main.showTextDetail;
            item.textMode = main.showTextModeSetting;
            if (lastSection == -1) {
                lastSection = item.sectionId;
                title = item.sectionTitle;
            }
            // Unlike the first section built in onViewCreated, collection stops at the first
            // change of sectionId.
            if (lastSection != item.sectionId) break;
            main.sectionItems.add(item);
        }
        main.sectionTitleView.setText(title);
        main.prevSectionButton.setVisibility(View.VISIBLE);
        // Next is hidden when this section reaches the end: startIndex 7 plus 5 items against 12
        // sentences hides it.
        if (main.sectionItems.size() + startIndex >= main.unitInfo.m_textlist.size())
            main.nextSectionButton.setVisibility(View.INVISIBLE);
        else main.nextSectionButton.setVisibility(View.VISIBLE);
        // Positions and ids from the old section would point at the wrong rows, so they are reset.
        main.currentSectionIndex = -1;
        main.currentSectionId = -1;
        main.playingView = null;
        main.sentenceAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the pronunciation panel for one sentence: text, scoring flag, recording window, shield
     * images and whether a user recording exists.
     */
    public static void showScore(TextbookMain main, DetailRecord item) {
        main.pronunTextView.setText(item.sentence);
        main.currentSectionId = item.id;
        // Sentences with type 0 or below are never scored.
        main.hasScore = item.type > 0;
        main.recordImage.setImageLevel(1);
        // Recording window in whole seconds. With a range it is round(end - start + 0.5): start
        // 1.2 and end 4.0 give round(3.3) = 3. With no end it runs to the end of the prepared
        // file, and with neither bound it is the whole prepared file's duration.
        main.scoreSeconds = (int) (item.rangeEnd < 0.001 ? item.rangeStart < 0.001 ?
                Math.round(main.mediaPlayer.getDuration() / 1000.0 + 0.5)
                : Math.round(main.mediaPlayer.getDuration() / 1000.0 - item.rangeStart + 0.5)
                : Math.round(item.rangeEnd - item.rangeStart + 0.5));
        // readTime is added and the sum is held between 2 and 60; 3 plus the default 1 gives 4.
        main.scoreSeconds += main.readTime;
        if (main.scoreSeconds < 2) main.scoreSeconds = 2;
        else if (main.scoreSeconds > 60) main.scoreSeconds = 60;
        main.scoreProgressBar.setVisibility(View.INVISIBLE);
        if (!main.hasScore) {
            main.showDefaultShields();
            main.scoreTextView.setText("本句不打分。");
        }
        else if (item.score >= 0) {
            String text = "得分：" + item.scoreText + " ";
            text = text + item.scoreComment;
            main.scoreTextView.setText(text);
            main.shieldLayout.setVisibility(View.VISIBLE);
            // The first score shields get the _d drawable and the rest _u, so a score of 3 gives
            // three _d and two _u.
            if (item.score >= 1) main.shieldImage1.setImageResource(R.drawable.ic_shield_full_d);
            else main.shieldImage1.setImageResource(R.drawable.ic_shield_full_u);
            if (item.score >= 2) main.shieldImage2.setImageResource(R.drawable.ic_shield_full_d);
            else main.shieldImage2.setImageResource(R.drawable.ic_shield_full_u);
            if (item.score >= 3) main.shieldImage3.setImageResource(R.drawable.ic_shield_full_d);
            else main.shieldImage3.setImageResource(R.drawable.ic_shield_full_u);
            if (item.score >= 4) main.shieldImage4.setImageResource(R.drawable.ic_shield_full_d);
            else main.shieldImage4.setImageResource(R.drawable.ic_shield_full_u);
            if (item.score >= 5) main.shieldImage5.setImageResource(R.drawable.ic_shield_full_d);
            else main.shieldImage5.setImageResource(R.drawable.ic_shield_full_u);
        }
        else {
            main.showDefaultShields();
            main.scoreTextView.setText("");
        }
        // The user's recording for this sentence is named userId_sentenceId.wav inside audioDir,
        // the same name getAudioPath checks.
        String audioPath = main.audioDir + MainApp.settings.userId + "_" + main.currentSectionId + ".wav";
        File file = new File(audioPath);
        // Level 1 is used only when the file exists, is a regular file and is not empty.
        if (file.exists() && file.isFile() && file.length() > 0)
            main.playRecordImage.setImageLevel(1);
        else main.playRecordImage.setImageLevel(0);
    }

    /**
     * Sets all five shields to the _u drawable and makes the row visible.
     */
    public final void showDefaultShields() {
        shieldImage1.setImageResource(R.drawable.ic_shield_full_u);
        shieldImage2.setImageResource(R.drawable.ic_shield_full_u);
        shieldImage3.setImageResource(R.drawable.ic_shield_full_u);
        shieldImage4.setImageResource(R.drawable.ic_shield_full_u);
        shieldImage5.setImageResource(R.drawable.ic_shield_full_u);
        shieldLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the prepared player at the user's speed and replaces any running timers with a new
     * TaskCountdown sized to the slice.
     */
    public final void startPlayback(long remainingDuration) {
        if (remainingDuration <= 0) return;
        // Playback speed can only be set from API 23 up; it is changed only when it differs from
        // the target by more than 0.01.
        if (Build.VERSION.SDK_INT >= 23) {
            float target = textSpeed / 10.0f;
            if (Math.abs(mediaPlayer.getPlaybackParams().getSpeed() - target) > 0.01)
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(target));
        }
        mediaPlayer.start();
        playButton.setImageResource(R.drawable.ic_pause);
        // Both timers are cancelled first so no earlier countdown keeps driving this playback.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
        // The slice length is scaled by speed so the timer matches the faster or slower audio:
        // 3000 ms at textSpeed 15 gives 3000 * 10 / 15 = 2000 ms.
        countDownTimer = new TaskCountdown(this, remainingDuration * 10 / textSpeed, 15);
        countDownTimer.start();
    }

    // 设置播放时间显示内容，获得音频播放时段的时长，单位为毫秒。
    public final int showDuration(double start, double end) {
        startMillis = (int) (start * 1000);
        if (end > 0.001) durationMillis = (int) ((end - start) * 1000);
        else durationMillis = mediaPlayer.getDuration() - startMillis;
        startTimeView.setText("0:00.000");
        progressTimeView.setText("0:00.000");
        // The minutes and seconds use whole-second division; the milliseconds are the remainder of
        // durationMillis.
        int minutes = durationMillis / 1000 / 60;
        int seconds = durationMillis / 1000 - minutes * 60;
        int milliseconds = durationMillis % 1000;
        endTimeView.setText(String.format(Locale.CHINESE, "%d:%02d.%03d", minutes, seconds, milliseconds));
        audioSeekBar.setMax(durationMillis);
        audioSeekBar.setProgress(0);
        return durationMillis;
    }

    @Override
    public final void onDestroyView() {
        // Releases the popup, player and timers so nothing keeps running or keeps a reference to
        // the old views.
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The player is stopped and released, then set to null so stopPlayback's null check skips
        // it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Items live in the session's cached list and are reused on the next visit, so the playing
        // flag is cleared here.
        if (currentSectionIndex >= 0 && currentSectionIndex < sectionItems.size()) {
            DetailRecord item = sectionItems.get(currentSectionIndex);
            if (item != null && item.isPlaying) item.isPlaying = false;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
    }

    /**
     * Pauses rather than stops the player, so the prepared file stays loaded and playSection can
     * seek in it again. It cancels the countdown, restores the play icon and clears the current
     * item's playing flag.
     */
    public final void stopPlayback() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
        playButton.setImageResource(R.drawable.ic_bottom_play);
        if (playingView != null) {
            String tag = (String) playingView.getTag();
            // A tag shorter than three characters ends the method here, before the item's playing
            // flag below is checked.
            if (tag == null || tag.length() < 3) return;
            File file = new File(tag);
            if (file.exists() && file.isFile() && file.length() > 0)
                playingView.setImageLevel(1);
        }
        // The list is refreshed only when a flag actually changed.
        if (currentSectionIndex >= 0 && currentSectionIndex < sectionItems.size()) {
            DetailRecord item = sectionItems.get(currentSectionIndex);
            if (item != null && item.isPlaying) {
                item.isPlaying = false;
                sentenceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onServerResponse(int json_key, String json_value, JSONArray json_array, String json_values) {
        if (json_key == 0x76) {
            totalCount = loadedCount = 0;
            loadingProgressBar.setProgress(0);
            String title = "";
            int i, lastSection = -1;
            JSONArray m_array;
            if (json_array != null) {
                for (i = 0; i < json_array.length(); i++) {
                    m_array = json_array.optJSONArray(i);
                    // A row whose first column is missing or 0 or less counts as a refusal: a
                    // toast is shown, the loading popup closes and the app returns to the home
                    // screen.
                    if (m_array.optInt(0, -1) <= 0) {
                        Toast.makeText(mainActivity, "无法读取单元信息，请检查您是否已购买本书。",
                                Toast.LENGTH_SHORT).show();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        mainActivity.navController.navigate(R.id.id_home);
                        return;
                    }
                    // Each row is read by fixed column position; missing columns give 0, 0.0 or an
                    // empty string.
                    int id = m_array.optInt(0, 0);
                    int section = m_array.optInt(1, 0);
                    String sectionIndex = m_array.optString(2, "");
                    String encodedDetail = m_array.optString(3, "");
                    String audioId = m_array.optString(4, "");
                    String originalSoundId = m_array.optString(5, "");
                    String description = m_array.optString(6, "");
                    double startTime = m_array.optDouble(7, 0.0);
                    double endTime = m_array.optDouble(8, 0.0);
                    String imageId = m_array.optString(9, "");
                    String video1 = m_array.optString(10, "");
                    String shitmage = m_array.optString(11, "");
                    int type = m_array.optInt(12, 0);
                    String text11 = m_array.optString(13, "");
                    String text12 = m_array.optString(14, "");
                    String text13 = m_array.optString(15, "");
                    int level = m_array.optInt(16, 0);
                    int flag = m_array.optInt(17, 0);
                    int index = m_array.optInt(18, 0);
                    String detail = m_array.optString(19, "");
                    String composite = m_array.optString(20, "");
                    String vocabulary = m_array.optString(21, "");
                    String challenge = m_array.optString(22, "");
                    String translated = m_array.optString(23, "");
                    String scenario = m_array.optString(24, "");
                    String feedPic = m_array.optString(25, "");
                    String text26 = m_array.optString(26, "");
                    String text27 = m_array.optString(27, "");
                    String keyWords = m_array.optString(28, "");
                    String speak = m_array.optString(29, "");
                    String text30 = m_array.optString(30, "");
                    String actVideo = m_array.optString(31, "");
                    String actImg = m_array.optString(32, "");
                    String listen = m_array.optString(33, "");
                    String actAudio1 = m_array.optString(34, "");
                    String actAudio2 = m_array.optString(35, "");
                    String act3d = m_array.optString(36, "");
                    String image37 = m_array.optString(37, "");
                    String act3d2 = m_array.optString(39, "");
                    String video4 = m_array.optString(40, "");
                    String video5 = m_array.optString(41, "");
                    String text42 = m_array.optString(42, "");
                    String text43 = m_array.optString(43, "");
                    String audio44 = m_array.optString(44, "");

                    // The score starts at -1 (not scored) and the playback range at zero;
                    // getAudioPath sets the range before each play.
                    DetailRecord item = new DetailRecord();
                    item.isPlaying = false;
                    item.score = -1;
                    item.scoreText = "";
                    item.scoreComment = "";
                    item.startSeconds = item.endSeconds = 0.0;
                    item.id = id;
                    item.sectionId = section;
                    item.sectionTitle = sectionIndex;
                    item.text4 = encodedDetail;
                    item.sentence = originalSoundId;
                    item.mnemonic1 = image37;
                    item.description = description;
                    item.rangeStart = startTime;
                    item.rangeEnd = endTime;
                    item.pattern = imageId;
                    item.sentenceExample = video1;
                    item.analysis = shitmage;
                    item.type = type;
                    item.highlight1 = text11;
                    item.highlight2 = text12;
                    item.highlight3 = text13;
                    item.word1 = detail;
                    item.phonetic1 = composite;
                    item.explain1 = vocabulary;
                    item.audio1 = challenge;
                    item.example1 = scenario;
                    item.mnemonic2 = act3d2;
                    item.mnemonic3 = video4;
                    item.word2 = feedPic;
                    item.phonetic2 = text26;
                    item.explain2 = text27;
                    item.audio2 = keyWords;
                    item.example2 = text30;
                    item.detailId1 = level;
                    item.detailId2 = flag;
                    item.wordForm1 = video5;
                    item.wordForm2 = text42;
                    item.word3 = actVideo;
                    item.phonetic3 = actImg;
                    item.explain3 = listen;
                    item.audio3 = actAudio1;
                    item.example3 = act3d;
                    item.detailId3 = index;
                    item.wordForm3 = text43;
                    item.text38 = audio44;
                    item.showDetail = showTextDetail;
                    item.textMode = showTextModeSetting;
                    // Each of these four pairs is a download URL and the file name it is saved
                    // under. A URL longer than two characters is fetched only when that name is
                    // not already in sectionAudioIds, and adding the name keeps duplicates within
                    // this reply from being fetched twice.
                    if (audioId.length() > 2 && !sectionAudioIds.contains(encodedDetail)) {
                        downloadAudio(audioId, audioDir + encodedDetail);
                        sectionAudioIds.add(encodedDetail);
                    }
                    if (translated.length() > 2 && !sectionAudioIds.contains(challenge)) {
                        downloadAudio(translated, audioDir + challenge);
                        sectionAudioIds.add(challenge);
                    }
                    if (speak.length() > 2 && !sectionAudioIds.contains(keyWords)) {
                        downloadAudio(speak, audioDir + keyWords);
                        sectionAudioIds.add(keyWords);
                    }
                    if (actAudio2.length() > 2 && !sectionAudioIds.contains(actAudio1)) {
                        downloadAudio(actAudio2, audioDir + actAudio1);
                        sectionAudioIds.add(actAudio1);
                    }
                    // listIndex is the item's position in the unit list; loadNextSectionItems uses
                    // it to find where the next section begins.
                    item.listIndex = unitInfo.m_textlist.size();
                    unitInfo.m_textlist.add(item);
                    if (lastSection == -1) {
                        lastSection = section;
                        title = sectionIndex;
                    }
                    // As in onViewCreated, every row with the first row's section id goes into the
                    // visible list.
                    if (lastSection == section) sectionItems.add(item);
                }
            }
            if (lastSection > 0) {
                if (title.trim().length() <= 0)
                    title = "Section " + lastSection;
                sectionTitleView.setVisibility(View.VISIBLE);
                prevSectionButton.setVisibility(View.INVISIBLE);
                nextSectionButton.setVisibility(View.VISIBLE);
                sectionTitleView.setText(title);
            } else {
                sectionTitleView.setVisibility(View.GONE);
                prevSectionButton.setVisibility(View.INVISIBLE);
                nextSectionButton.setVisibility(View.INVISIBLE);
            }
            // The maximum is set only after the loop, when totalCount holds the number of queued
            // downloads.
            loadingProgressBar.setMax(totalCount);
            sentenceAdapter.notifyDataSetChanged();
            if (loopMode == 0x02) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new TextbookDelayedTask(this, 1), 500);
            }
            // loadedCount was reset to 0 above and is not raised anywhere in this class, so when
            // no downloads were queued (0 >= 0) a TextbookDelayedTask is posted with a 200 ms
            // delay.
            if (loadedCount >= totalCount) {
                sentenceList.postDelayed(new TextbookDelayedTask(this, 2), 200);
            }
        }
        else if (json_key == 0x77) {
            // Only the first row is used; a reply with no first row shows nothing.
            JSONArray m_array = json_array.optJSONArray(0);
            if (m_array != null) {
                WordDialog wordDialog = new WordDialog(mainActivity, m_array);
                Dialog m_dialog = wordDialog.dialog;
                if (m_dialog != null && m_dialog.getWindow() != null) {
                    m_dialog.getWindow().setContentView(wordDialog.contentView);
                    // The dialog takes 95% of the screen width and 90% of the height.
                    m_dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.95),
                            (int) (MainApp.screenHeight * 0.9));
                    m_dialog.setCancelable(true);
                    m_dialog.show();
                }
            }
        }
    }

    /**
     * Picks the file to play for a sentence and sets its playback range as a side effect.
     */
    public final String getAudioPath(DetailRecord item) {
        String audioPath;
        // The user's recording is tried only when the pronunciation button's tag is false and
        // originalSound is off.
        if (!(boolean) pronunButton.getTag() && !originalSound) {
            audioPath = audioDir + MainApp.settings.userId + "_" + item.id + ".wav";
            File file = new File(audioPath);
            if (file.exists() && file.isFile() && file.length() > 0) {
                // A recording holds just this sentence, so the range 0.0 to 0.0 plays the whole
                // file.
                item.startSeconds = item.endSeconds = 0.0;
                return audioPath;
            }
        }
        item.startSeconds = item.rangeStart;
        item.endSeconds = item.rangeEnd;
        // Otherwise the shared book audio named by text4 is played from rangeStart to rangeEnd.
        return audioDir + item.text4;
    }

    /**
     * Queues one file download on the shared executor and counts it in totalCount; a
     * ScoreResultCallback receives the task's result.
     */
    public final void downloadAudio(String url, String path) {
        // Paths that resolve outside audioDir are dropped before they are counted or fetched.
        if (!isInsideAudioDir(path)) return;
        totalCount++;
        BackgroundTask downloadTask = new BackgroundTask(0, new ScoreResultCallback(this));
        downloadTask.executeOnExecutor(HttpRequestTask.cachedExecutor, url, path);
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first: audioDir plus
     * "../x" resolves to a place outside the folder and gives false.
     */
    private boolean isInsideAudioDir(String path) {
        try {
            String base = new File(audioDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the separator keeps a sibling folder such as "audio2" from matching, and the
            // folder itself does not match either; an IOException also gives false.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
