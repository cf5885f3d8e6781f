/*
 * Runs an online word-dictation session for the session's current unit: it shows the unit's words,
 * plays each word's audio at a chosen speed, and can build shuffled letter tiles for spelling the
 * word. If the unit has no cached word list, onViewCreated shows a loading popup and sends a
 * request. onServerResponse then fills unitInfo.m_dtwordlist, starts downloads for audio files not
 * yet on disk, and calls refreshWordList to filter the words and bind them to the ListView. The
 * static playItem and stopPlayback work on the fragment's public fields (mediaPlayer, playTimer,
 * handler, currentRecord, adapter) and return early until onViewCreated has created the player and
 * refreshWordList has set the adapter. onDestroyView cancels the timer and handler callbacks and
 * releases the player.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.countdown.ClickListeners;
import app.countdown.TaskCountdown;
import app.text.StringHelper;
import app.model.LessonRecord;
import app.adapter.UnitListAdapter;
import app.adapter.MediaErrorHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DtWordOnline extends HostFragment {
    /**
     * Read once when the fragment is constructed; if it is null, onViewCreated returns before any
     * view, setting or player is set up.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    public Handler handler;
    public TextView wordView;
    public LinearLayout letterLayout;
    /**
     * Holds one "_ " per character of the current word, for example "_ _ _ _ _ " for "apple";
     * playItem rebuilds it whenever letter tiles are built.
     */
    public String blankText;
    public Button actionButton;
    public Switch orderSwitch, loopSwitch;
    public TextView intervalText, repeatText, speedText;
    public SeekBar intervalBar, repeatBar, speedBar;
    public UnitListAdapter adapter;
    public MediaPlayer mediaPlayer;
    /**
     * playStep selects which audio file playItem uses: even values pick audioFile, odd values pick
     * altAudioFile. pendingCount counts downloads started by onServerResponse, and the loading
     * popup closes once currentIndex reaches it.
     */
    public int playStep, currentIndex, pendingCount;
    /**
     * The record being played; its playing flag and its row highlight are cleared when another
     * item starts.
     */
    public LessonRecord currentRecord;
    public TaskCountdown playTimer;
    public boolean loopEnabled;
    public boolean shuffle, stopped2 = false;
    public ProgressBar progressBar;//correspond to popupwindow
    /**
     * Each download that starts also adds its name here, so a file name repeated in one response
     * is fetched only once.
     */
    public ArrayList loadedFiles;//已有的音频文件名，已有的不再下载
    /**
     * Built as filesDir + "/book" + bookId + "/mp3/"; the trailing slash lets bare file names from
     * the server be appended directly.
     */
    public String audioPath;
    /**
     * repeatCount ranges 1–5, interval 0–8 seconds, and playbackSpeed is in tenths of normal rate,
     * so 10 plays at 1.0x.
     */
    public int repeatCount, interval, playbackSpeed;
    public ListView wordList;

    /**
     * An empty public no-argument constructor, which the fragment framework uses when it recreates
     * the fragment.
     */
    public DtWordOnline() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "DTWordOnline";
        return inflater.inflate(R.layout.fragment_dtwordonline, container, false);
    }

    @Override
    public void onDestroyView() {
        // Each step below stops work that could touch views or the player after the view is gone.
        // Setting mediaPlayer to null also makes later calls to playItem or stopPlayback return
        // early.
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (this.playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This check comes before super.onViewCreated and before the player is created, so without
        // a current unit every view field stays null.
        if (unitInfo == null)
            return;
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles("听写助手", "单词在线听写");
        //记录听写单元
        SharedPreferences.Editor editor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
        editor.putString("ItemStudied" + mainActivity.statusCode, "您听写了 " + unitInfo.unitname + "的单词。");
        editor.apply();
        //initilize variables
        audioPath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/mp3/");
        // A snapshot of the files already in the mp3 directory, used by onServerResponse to skip
        // downloads.
        loadedFiles = BitmapUtils.listFileNames(audioPath);
        TextView titleText = rootView.findViewById(R.id.tvTitle);
        intervalText = rootView.findViewById(R.id.tvInterval);
        intervalBar = rootView.findViewById(R.id.sbInterval);
        repeatText = rootView.findViewById(R.id.tvRepeat);
        repeatBar = rootView.findViewById(R.id.sbRepeat);
        orderSwitch = rootView.findViewById(R.id.swOrder);
        loopSwitch = rootView.findViewById(R.id.swLoop);
        speedBar = rootView.findViewById(R.id.sbSpeed);
        speedText = rootView.findViewById(R.id.tvSpeed);
        wordList = rootView.findViewById(R.id.lvWordlist);
        actionButton = rootView.findViewById(R.id.btAction);
        Button toggleButton = rootView.findViewById(R.id.btSpy);
        wordView = rootView.findViewById(R.id.tvWorden);
        letterLayout = rootView.findViewById(R.id.llLetters);
        Button undoButton = rootView.findViewById(R.id.btClear);
        Button delButton = rootView.findViewById(R.id.btDel);
        Button okButton = rootView.findViewById(R.id.btOK);
        undoButton.setText("清空");
        okButton.setText("确定");
        delButton.setText("删除");
        //Restore the values
        SharedPreferences sharedpreferences = mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
        // Defaults when nothing is saved: 6-second interval, 3 repeats, list order kept, looping
        // off, speed 10 (1.0x).
        interval = sharedpreferences.getInt("DTWordOnlineInterval", 6);
        repeatCount = sharedpreferences.getInt("DTWordOnlineRepeat", 3);
        shuffle = sharedpreferences.getBoolean("DTWordOnlineDisturb", false);
        loopEnabled = sharedpreferences.getBoolean("DTWordOnlineLoop", false);
        playbackSpeed = sharedpreferences.getInt("DTWordOnlineSpeed", 10);
        //后面SetOnSeekBarChangeListener()之前一定要设置好speedBar.setProgress(ShowSpeed-3);不然一开始就SetOnSeekBarChangeListener()就听写速度恢复的会是speedBar.getMax()
        intervalBar.setMax(8);//0-8秒
        intervalBar.setProgress(interval);
        intervalText.setText(String.format(Locale.getDefault(), "读音间隔：%d秒", interval));
        repeatBar.setMax(4);//0-4,显示1-5次
        // The bar runs 0–4 while repeatCount runs 1–5, so the saved default of 3 sets progress 2.
        repeatBar.setProgress(repeatCount - 1);
        repeatText.setText(String.format(Locale.getDefault(), "重复次数：%d次", repeatCount));
        orderSwitch.setChecked(shuffle);
        loopSwitch.setChecked(loopEnabled);
        // The bar progress is speed minus 3, so speed 10 sets progress 7. The label shows, for
        // example, "语速：1.0 正常" for 10, "0.7 较慢" for 7 and "1.5 较快" for 15.
        speedBar.setProgress(playbackSpeed - 3);//seekBar.setMin(3);需要API26
        speedText.setText(String.format(Locale.CHINESE, "语速：%.1f", playbackSpeed / 10d) + (playbackSpeed < 6 ? " 很慢" : (playbackSpeed < 8 ? " 较慢" : (playbackSpeed < 10 ? " 稍慢" : (playbackSpeed == 10 ? " 正常" : (playbackSpeed < 13 ? " 稍快" : (playbackSpeed < 16 ? " 较快" : " 很快")))))));
        //set up UI
        if (unitInfo.m_dtwordlist != null && unitInfo.m_dtwordlist.size() > 0) {
            refreshWordList();
        } else {
            popupWindow = new PopupWindow();
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            View popView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
            progressBar = popView.findViewById(R.id.pbLoading);
            progressBar.setProgress(0);
            popupWindow.setContentView(popView);
            // Centered over the activity's decor view. Its progress bar is updated later from
            // onServerResponse.
            popupWindow.showAtLocation(this.requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            HttpRequestTask task = new HttpRequestTask(mainActivity);
            // The request is sent with code 33 and the unit id; onServerResponse handles only
            // replies with that same code.
            task.fetchDictationWord(String.valueOf(33), String.valueOf(unitInfo._id));
        }
        // Starting at 0 makes the first playItem call use each record's primary audioFile.
        playStep = 0;
        titleText.setText(String.format(Locale.getDefault(), "听写 %s", unitInfo.unitname));
        actionButton.setText("开始");
        speedBar.setProgress(playbackSpeed - 3);//seekBar.setMin(3);需要API26
        speedText.setText(String.format(Locale.CHINESE, "语速：%.1f", playbackSpeed / 10d) + (playbackSpeed < 6 ? " 很慢" : (playbackSpeed < 8 ? " 较慢" : (playbackSpeed < 10 ? " 稍慢" : (playbackSpeed == 10 ? " 正常" : (playbackSpeed < 13 ? " 稍快" : (playbackSpeed < 16 ? " 较快" : " 很快")))))));
        // The player is created only after the early return above, and its listeners are set
        // before any click can start playback.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new CompletionHandler(16, this));
        mediaPlayer.setOnErrorListener(new MediaErrorHandler(8, this));//需要实例化后调用
        actionButton.setOnClickListener(new WordPlayClickListener(this));
        // The seek listeners share one class and are told apart by the second argument: 0 for the
        // interval bar, 1 for the repeat bar, 2 for the speed bar.
        intervalBar.setOnSeekBarChangeListener(new WordOnlineSeekListener(this, 0));
        repeatBar.setOnSeekBarChangeListener(new WordOnlineSeekListener(this, 1));
        loopSwitch.setOnCheckedChangeListener(new WordOnlineCheckListener(this, 0));
        orderSwitch.setOnCheckedChangeListener(new WordOnlineCheckListener(this, 1));
        speedBar.setOnSeekBarChangeListener(new WordOnlineSeekListener(this, 2));
        toggleButton.setOnClickListener(new WordOriginalToggleListener(this, toggleButton));
        // A single touch listener instance, built with argument 0, is shared by the clear, delete
        // and OK buttons; the letter tiles get a separate one built with 1.
        WordOnlineTouchListener touchListener = new WordOnlineTouchListener(this, 0);
        undoButton.setOnTouchListener(touchListener);
        delButton.setOnTouchListener(touchListener);
        okButton.setOnTouchListener(touchListener);
    }

    /**
     * Returns without effect once the activity is finishing, the fragment is stopped or the player
     * is released. Otherwise it cancels the timer and any queued handler callbacks so no next item
     * fires. It then hides the play icon on the current row, keeps currentRecord set, and pauses
     * the player.
     */
    public static void stopPlayback(DtWordOnline online) {
        if (online.mainActivity.isFinishing() || online.stopped || online.mediaPlayer == null) {
            return; // 如果活动即将完成或已被销毁，直接返回
        }
        if (online.playTimer != null) {
            online.playTimer.cancel();
            online.playTimer = null;
        }
        if (online.handler != null) {
            online.handler.removeCallbacksAndMessages(null);
        }
        if (online.currentRecord != null) {
            online.currentRecord.playing = false;
            View visibleView = online.getVisibleItemView(online.wordList, online.currentRecord.index);
            if (visibleView != null) {
                ImageView playImageView = visibleView.findViewById(R.id.ivclickplay);
                playImageView.setVisibility(View.GONE);
            }
        }
        // Pausing instead of stopping keeps the player prepared on the current file.
        if (online.mediaPlayer.isPlaying())
            online.mediaPlayer.pause();
        online.actionButton.setText("开始");
    }

    /**
     * Rejects indexes outside the adapter's items; with 5 items, index 5 or -1 returns at once.
     * isDisturbItem controls whether letter tiles are rebuilt for the word.
     */
    public static void playItem(DtWordOnline online, int itemIndex, boolean isDisturbItem) {
        if (itemIndex < 0 || online.adapter == null || online.adapter.items == null || itemIndex > online.adapter.items.size() - 1)
            return;
        LessonRecord record = (LessonRecord) online.adapter.items.get(itemIndex);
        if (record == null || online.mediaPlayer == null)
            return;
        // Cancelling the previous countdown and callbacks first keeps only one timer driving the
        // sequence.
        if (online.playTimer != null) {
            online.playTimer.cancel();
            online.playTimer = null;
        }
        if (online.handler != null) {
            online.handler.removeCallbacksAndMessages(null);
        }
        // Restores the normal background and hides the play icon on the previous row, if that row
        // is on screen.
        if (online.currentRecord != null) {
            View visibleView = online.getVisibleItemView(online.wordList, online.currentRecord.index);
            if (visibleView != null) {
                visibleView.setBackgroundResource(R.drawable.shape_textview);
                ImageView playImageView = visibleView.findViewById(R.id.ivclickplay);
                playImageView.setVisibility(View.GONE);
            }
            online.currentRecord.playing = false;
        }
        online.currentRecord = record;
        //单独处理字母拼装。
        if (isDisturbItem) {
            online.letterLayout.removeAllViews();
            online.blankText = "";
            // letterList gathers each distinct character of the word in first-seen order; "apple"
            // gives a, p, l, e while blankText gets one blank per character.
            int wLen = online.currentRecord.word.length();
            if (wLen > 0) {
                StringBuilder strbLetter = new StringBuilder();
                List<String> letterList = new ArrayList<>();
                for (int w = 0; w < wLen; w++) {
                    strbLetter.append("_ ");
                    String tstr = online.currentRecord.word.substring(w, w + 1);
                    if (!letterList.contains(tstr))
                        letterList.add(tstr);
                }
                online.blankText = strbLetter.toString();
                //put the letters 26 and the disturbed word letters together and reorder them randomly
                int targetCount = letterList.size() + MainApp.session.extraLetters;
                // If the word's distinct letters plus extraLetters stay under 26,
                // only that many random distinct lowercase letters are added.
                // Otherwise the whole a–z set is merged in. For "apple" (a, p, l, e) with 6 extra,
                // the target is 10 tiles.
                if (targetCount < 26) {
                    // (char)(Math.random() * 26 + 97) yields a–z, and duplicates are simply
                    // retried. Because targetCount is under 26, enough unused lowercase letters
                    // always remain for the loop to end.
                    while (letterList.size() < targetCount) {
                        String ttstr = String.valueOf((char) (Math.random() * 26 + 97));
                        if (!letterList.contains(ttstr))
                            letterList.add(ttstr);
                    }
                } else {
                    // Every lowercase letter not already present is added, so the tile count can
                    // exceed targetCount.
                    for (int g = 0; g < 26; g++) {
                        String ttstr = String.valueOf((char) (g + 97));
                        if (!letterList.contains(ttstr))
                            letterList.add(ttstr);
                    }
                }
                Collections.shuffle(letterList);//乱序
                //build UI
                LinearLayout layout = null;
                int letDimens = online.getResources().getDimensionPixelSize(R.dimen.App_size_dp44);
                int ml = online.getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
                // Tiles per row equal the screen width minus a 12dp margin on each side, divided
                // by the tile size plus its two 1dp margins. For example, with width 1080 px, a
                // 132 px tile, 3 px margins and 36 px side margins, that is 1008 / 138 = 7.
                int count_a_line = (MainApp.screenWidth - online.getResources().getDimensionPixelSize(R.dimen.App_size_dp12) * 2) / (letDimens + ml * 2);//count of letters TextViews in a line
                int lineCount = (int) Math.ceil((double) letterList.size() / count_a_line);
                // Rows are balanced rather than filled. For example, 10 tiles with 7 per row need
                // 2 rows, so each row gets 5.
                int lettersPerLine = (int) Math.ceil((double) letterList.size() / lineCount);
                WordOnlineTouchListener touchListener = new WordOnlineTouchListener(online, 1);
                for (int iw = 0; iw < letterList.size(); iw++) {
                    // Index 0 always opens a row, so layout is non-null before the first tile is
                    // added.
                    if (iw % lettersPerLine == 0) {
                        layout = new LinearLayout(online.mainActivity);
                        LinearLayout.LayoutParams layoutParams = StringHelper.configureLinearLayout(layout, LinearLayout.HORIZONTAL, Gravity.CENTER, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        layout.setLayoutParams(layoutParams);
                        online.letterLayout.addView(layout);
                    }
                    TextView tvLetter = new TextView(online.mainActivity);
                    tvLetter.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams tvLetterParams = new LinearLayout.LayoutParams(letDimens, letDimens);
                    //如果layout是LinearLayout，则params用LinearLayout.LayoutParams，如果layout是RelativeLayout,则params用RelativeLayout.LayoutParams
                    tvLetterParams.gravity = Gravity.CENTER;//一屏必须居中
                    tvLetterParams.setMargins(ml, ml, ml, ml);
                    tvLetter.setLayoutParams(tvLetterParams);
                    tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tvLetter.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tvLetter.setText(letterList.get(iw));
                    tvLetter.setTextColor(online.getResources().getColor(R.color.colorLightBlack));
                    tvLetter.setBackgroundResource(R.drawable.gradual_blue);
                    tvLetter.setOnTouchListener(touchListener);
                    layout.addView(tvLetter);
                }
            }
            // Set even when the word is empty, in which case the view is cleared.
            online.wordView.setText(online.blankText);
        }
        //add mark upon the current item
        View visibleView = online.getVisibleItemView(online.wordList, online.currentRecord.index);
        if (visibleView != null) {
            visibleView.setBackgroundResource(R.drawable.shape_textview_p);
            ImageView playImageView = visibleView.findViewById(R.id.ivclickplay);
            playImageView.setVisibility(View.VISIBLE);
        }
        online.currentRecord.playing = true;
        //play current voice item
        String audioFile = (online.playStep % 2 == 0) ? online.audioPath + record.audioFile : TextUtils.isEmpty(record.altAudioFile) ? online.audioPath + record.audioFile : online.audioPath + record.altAudioFile;
        // If the file is missing, nothing new is loaded and any running audio is paused, but the
        // countdown below still starts.
        if (StringHelper.fileExists(audioFile)) {
            online.mediaPlayer.reset();
            try {
                online.mediaPlayer.setDataSource(audioFile);
                online.mediaPlayer.prepare();
                // Playback speed can only be set from API 23 on, and it is changed only when it
                // differs from the target by more than 0.01.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API 23 or higher
                    float speed = online.mediaPlayer.getPlaybackParams().getSpeed();
                    float newSpeed = online.playbackSpeed / 10f;
                    if (Math.abs(speed - newSpeed) > 0.01) { // Compare with a small threshold
                        online.mediaPlayer.setPlaybackParams(online.mediaPlayer.getPlaybackParams().setSpeed(newSpeed));
                    }
                }
                online.mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                online.mediaPlayer.reset();
                stopPlayback(online);
                return;
            }
        } else if (online.mediaPlayer.isPlaying()) {
            online.mediaPlayer.pause();
        }
        // The clip duration in milliseconds is scaled by 10 / playbackSpeed to match the playback
        // rate. For example, a 2000 ms clip at speed 20 gives 1000, and at speed 5 gives 4000.
        online.playTimer = new TaskCountdown(online, online.mediaPlayer.getDuration() * 10 / online.playbackSpeed, 18);
        online.playTimer.start();
        //调整子项位置
        if (online.currentRecord.index < online.wordList.getFirstVisiblePosition() || online.currentRecord.index > online.wordList.getLastVisiblePosition()) {
            online.wordList.requestFocusFromTouch();
            online.wordList.setSelection(online.currentRecord.index);
        }
        online.actionButton.setText("暂停");
    }

    /**
     * Converts an adapter position to a child of the ListView, which holds only the visible rows.
     * If the first visible position is 10, index 12 maps to child 2; positions off screen return
     * null.
     */
    public final View getVisibleItemView(ListView wordList, int index) {
        if (wordList == null)
            return null;
        int firstPosition = wordList.getFirstVisiblePosition();
        int lastPosition = wordList.getLastVisiblePosition();
        if ((index >= firstPosition) && (index <= lastPosition))
            return wordList.getChildAt(index - firstPosition);
        return null;
    }

    @Override
    public void onServerResponse(int requestCode, String errorDescription, JSONArray responseArray, String responseString) {
        if (requestCode == 33) {
            pendingCount = 0;
            currentIndex = 0;
            progressBar.setProgress(currentIndex);
            if (responseArray != null) {
                // A new list replaces any previous one on the unit, so refreshWordList sees only
                // this reply.
                unitInfo.m_dtwordlist = new ArrayList<>();
                for (int j = 0; j < responseArray.length(); j++) {
                    JSONArray jsonArray = responseArray.optJSONArray(j);
                    String word = jsonArray.optString(0, "");
                    String phonetic = jsonArray.optString(1, "");
                    String meaning = jsonArray.optString(2, "");
                    String audioFile = jsonArray.optString(3, "");
                    String audioUrl = jsonArray.optString(4, "");
                    String altAudioFile = jsonArray.optString(5, "");
                    String altAudioUrl = jsonArray.optString(6, "");
                    int wordType = jsonArray.optInt(7, 0);
                    LessonRecord record = new LessonRecord();
                    record.word = word;
                    record.phonetic = phonetic;
                    record.meaning = meaning;
                    record.audioFile = audioFile;
                    record.audioUrl = audioUrl;
                    record.altAudioFile = altAudioFile;
                    record.altAudioUrl = altAudioUrl;
                    record.level = wordType;
                    unitInfo.m_dtwordlist.add(record);
                    //download all voice items and their alternates
                    if ((audioUrl.length() > 2) && !loadedFiles.contains(audioFile) && isInAudioDir(audioFile)) {
                        String[] params = {audioUrl, StringHelper.appendTwo(new StringBuilder(), audioPath, audioFile)};
                        pendingCount++;//前面设为0
                        // Each download runs as its own BackgroundTask on the shared cached
                        // executor. Its target path is audioPath plus the server-given file name.
                        BackgroundTask task = new BackgroundTask(0, new MultiCallbackAdapter(22, this));
                        task.executeOnExecutor(HttpRequestTask.cachedExecutor, params);
                        // The name is recorded right away, before the download finishes, so later
                        // rows with the same name do not start a second download.
                        loadedFiles.add(audioFile);
                    }
                    if ((altAudioUrl.length() > 2) && !loadedFiles.contains(altAudioFile) && isInAudioDir(altAudioFile)) {
                        String[] params = {altAudioUrl, StringHelper.appendTwo(new StringBuilder(), audioPath, altAudioFile)};
                        pendingCount++;
                        BackgroundTask task = new BackgroundTask(0, new MultiCallbackAdapter(22, this));
                        task.executeOnExecutor(HttpRequestTask.cachedExecutor, params);
                        loadedFiles.add(altAudioFile);
                    }
                }
                refreshWordList();
            }
            // When no downloads started (including a null reply), 0 >= 0 closes the popup here;
            // otherwise it stays open.
            progressBar.setMax(pendingCount);
            if (currentIndex >= pendingCount && popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and links, and the target must lie under
     * audioPath plus a separator. A name like "../x.mp3" therefore fails, and an IOException also
     * counts as outside.
     */
    private boolean isInAudioDir(String fileName) {
        try {
            String base = new File(audioPath).getCanonicalPath();
            String target = new File(audioPath + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Expects m_dtwordlist to be non-null: onViewCreated calls it only for a non-empty list, and
     * onServerResponse calls it right after assigning one. It filters the words, optionally
     * shuffles them, and rebinds the ListView.
     */
    public void refreshWordList() {
        if (unitInfo.m_dtwordlist.size() > 0) {
            ArrayList<LessonRecord> wordlistBySelect = new ArrayList<>();
            for (LessonRecord record : unitInfo.m_dtwordlist) {
                // m_wordtype is a bit mask of selected word types: bit 1 for type 0, bit 2 for
                // type 1, bit 4 for type 3 and bit 8 for type 5. A mask of 5 keeps types 0 and 3.
                // Any other level is never listed.
                if ((record.level == 0 && (unitInfo.m_wordtype & 1) > 0) || (record.level == 1 && (unitInfo.m_wordtype & 2) > 0) || (record.level == 3 && (unitInfo.m_wordtype & 4) > 0) || (record.level == 5 && (unitInfo.m_wordtype & 8) > 0))
                    wordlistBySelect.add(record);
            }
            if (wordlistBySelect.size() > 0) {
                // The previous record may not be in the new list, so its playing flag is cleared
                // and the reference is dropped.
                if (currentRecord != null) {
                    currentRecord.playing = false;
                    currentRecord = null;
                }
                if (shuffle)
                    Collections.shuffle(wordlistBySelect);
                // Each index is renumbered to match the record's position in the new list, which
                // getVisibleItemView and the scroll in playItem rely on.
                for (int index = 0; index < wordlistBySelect.size(); index++) {
                    wordlistBySelect.get(index).index = index;
                    wordlistBySelect.get(index).playing = false;
                }
                // A new adapter and item click listener are bound each time, replacing any earlier
                // list.
                adapter = new UnitListAdapter(this, getActivity(), wordlistBySelect);
                wordList.setAdapter(adapter);
                wordList.setOnItemClickListener(new ClickListeners(this, 28));
            } else
                Toast.makeText(getActivity(), "没有符合的单词。", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(getActivity(), "单元没有单词信息。", Toast.LENGTH_LONG).show();
    }
}
