/*
 * Runs a dictation screen for the session's current unit: it lists the unit's sentences, plays
 * each sentence's slice of a local MP3 at a chosen speed, and builds a board of letter buttons for
 * spelling the masked sentence. On view creation it restores interval, repeat, order, loop and
 * speed from shared preferences. If the unit already has sentences it builds the list at once;
 * otherwise it shows a loading popup, requests the list, and onServerResponse parses it, schedules
 * MP3 downloads and builds the list. playItem and pausePlayback share mediaPlayer, progressTimer,
 * handler and currentItem. Both do nothing once the player has been released in onDestroyView.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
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
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.countdown.TaskCountdown;
import app.countdown.ClickListeners;
import app.model.ScoreStats;
import app.adapter.MediaErrorHandler;
import app.adapter.UnitListAdapter;
import app.text.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 在线课文听写模块
 */
public class DtTextOnline extends HostFragment {

    // =========================================================================
    // UI 组件
    public TextView speedLabel;          // 语速显示标签
    public TextView intervalLabel;       // 读音间隔标签
    public TextView repeatLabel;         // 重复次数标签
    public SeekBar  speedSeekBar;        // 语速滑块
    public SeekBar  intervalSeekBar;     // 间隔滑块
    public SeekBar  repeatSeekBar;       // 重复次数滑块
    public Switch   loopSwitch;          // 循环开关
    public Switch   orderSwitch;         // 有序/乱序播放开关
    public ListView textListView;        // 课文句子列表
    public Button   actionButton;        // 播放/暂停按钮
    public TextView wordDisplay;         // 当前遮蔽单词显示
    public LinearLayout letterContainer; // 字母选择按钮容器
    public ProgressBar loadingBar;       // 下载进度条

    // =========================================================================
    // 播放状态字段
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit; // 课文数据
    public String mp3BasePath;     // 音频文件本地存储目录
    public int readInterval;       // 读音间隔（秒）
    public int repeatCount;        // 重复次数
    public boolean loopEnabled;       // 循环开关状态
    public boolean shuffleOrder;        // 有序/乱序开关状态
    /**
     * Also the divisor of the end-of-sentence timer in playItem, so it must stay above zero
     * whenever a sentence plays.
     */
    public int playbackSpeed;               // 语速基准值（x10，10=1.0x，12=1.2x）
    public MediaPlayer mediaPlayer;   // 音频播放器
    public boolean isPrepared = false;
    public String currentAudioPath;              // 当前已加载到 MediaPlayer 的音频文件路径
    public Handler handler;                // 消息处理器
    public int selectedPosition;                  // 播放位置
    public TaskCountdown progressTimer; // 句尾定时器
    public ScoreStats currentItem;        // 当前正在播放的条目，为 null 表示未播放

    // =========================================================================
    // 异步任务进度字段
    public int pendingCount;             // 需要下载的音频总数
    public int finishedCount;            // 已完成的下载任务数
    /**
     * Seeded from the MP3 directory listing and extended with each name scheduled for download, so
     * one file shared by several sentences is fetched once.
     */
    public ArrayList downloadedNames;     // 已下载的文件名列表（防重）
    public String maskedWord;                 // 当前单词的遮蔽显示

    /**
     * Its items are the displayed order, shuffled or not, and each item's index equals its
     * position here, which playItem uses to find rows.
     */
    public UnitListAdapter textAdapter;

    /**
     * 暂停当前播放：取消句尾定时器，清除条目的播放标记。
     */
    public static void pausePlayback(DtTextOnline online) {
        // Returns without touching anything when the activity is finishing, the fragment is
        // stopped or the player has been released in onDestroyView.
        if (online.mainActivity.isFinishing()
                || online.stopped
                || online.mediaPlayer == null) return;
        // Cancelling the timer and clearing the handler stops any pending advance to the next
        // sentence. Otherwise a paused session could resume by itself.
        if (online.progressTimer != null) {
            online.progressTimer.cancel();
            online.progressTimer = null;
        }
        if (online.handler != null) {
            online.handler.removeCallbacksAndMessages(null);
        }
        if (online.currentItem != null) {
            online.currentItem.playing = false;
            // getItemViewAt returns null for rows scrolled off screen, so the play icon is hidden
            // only when the row is visible. The playing flag is cleared either way.
            View itemView = online.getItemViewAt(online.textListView, online.currentItem.index);
            if (itemView != null) {
                itemView.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
            }
        }
        // pause is only called while playing, so the player is not asked to pause in a state where
        // pausing is not allowed.
        if (online.mediaPlayer.isPlaying()) {
            online.mediaPlayer.pause();
        }
        online.actionButton.setText("播放");
    }

    /**
     * 播放列表中指定位置的条目；isCompletion 为 true 时重建遮蔽单词和字母按钮。
     */
    public static void playItem(DtTextOnline online, int index, boolean isCompletion) {
        // Indexes outside 0 to size−1 of the adapter's items, a missing adapter, a null item or a
        // released player all make the call return before any state changes.
        if (index < 0) return;
        if (online.textAdapter == null || online.textAdapter.items == null || index > online.textAdapter.items.size() - 1)
            return;
        ScoreStats itemData = (ScoreStats) online.textAdapter.items.get(index);
        if (itemData == null || online.mediaPlayer == null) return;

        // ---- 停止上一句 ----
        if (online.progressTimer != null) {
            online.progressTimer.cancel();
            online.progressTimer = null;
        }
        if (online.handler != null) {
            online.handler.removeCallbacksAndMessages(null);
        }
        // The previous row loses its highlight and play icon before currentItem is replaced. After
        // that the old index could no longer be reached.
        if (online.currentItem != null) {
            View prevView = online.getItemViewAt(online.textListView, online.currentItem.index);
            if (prevView != null) {
                prevView.setBackgroundResource(R.drawable.shape_textview);
                prevView.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
            }
            online.currentItem.playing = false;
        }

        online.currentItem = itemData;

        // Only when isCompletion is true is the letter board cleared and rebuilt from the new
        // item's text, with one underscore per character of that text.
        if (isCompletion) {
            online.letterContainer.removeAllViews();
            online.maskedWord = "";
            int wordLen = online.currentItem.text.length();
            if (wordLen > 0) {
                StringBuilder maskBuilder = new StringBuilder();
                ArrayList pickedLetters = new ArrayList<>();
                for (int ci = 0; ci < wordLen; ci++) {
                    maskBuilder.append("_");
                    String ch = online.currentItem.text.substring(ci, ci + 1);
                    // Collects each distinct character once, spaces and punctuation included,
                    // since every character of the text is taken. These become the buttons that
                    // must always be present.
                    if (!pickedLetters.contains(ch)) {
                        pickedLetters.add(ch);
                    }
                }
                online.maskedWord = maskBuilder.toString();

                // 补充干扰字母（直到达到 不同字符数 + 干扰数）
                int underscoreCount = pickedLetters.size();           // 不同字符个数
                // MainApp.session.extraLetters serves as the number of extra decoy letters.
                // With 5 distinct characters and 4 decoys, the target is 9 buttons.
                int targetCount = underscoreCount + MainApp.session.extraLetters;// 总期望按钮数
                // When the target stays below 26, random letters are drawn until the
                // count is reached. Otherwise every missing a–z letter is added, giving the
                // distinct characters plus the rest of the alphabet.
                if (targetCount < 26) {
                    while (pickedLetters.size() < targetCount) {
                        // Math.random() in [0,1) times 26 plus 97 gives 97 to 122, the code points
                        // of 'a' to 'z'. Repeats are rejected, so the loop ends once targetCount
                        // distinct entries exist.
                        int randIdx = (int) (Math.random() * 26 + 97); // a-z（26 个字母）
                        String letter = String.valueOf((char) randIdx);
                        if (!pickedLetters.contains(letter)) {
                            pickedLetters.add(letter);
                        }
                    }
                } else {
                    // 期望数过大：直接补齐 26 个字母
                    for (int i = 0; i < 26; i++) {
                        String letter = String.valueOf((char) (97 + i));
                        if (!pickedLetters.contains(letter)) {
                            pickedLetters.add(letter);
                        }
                    }
                }
                // Shuffling mixes the real characters among the decoys so their order gives no
                // hint of the text.
                Collections.shuffle(pickedLetters);

                // 自适应列数：
                // 列数 = (screenWidth − 2×padding) / (44dp + 2×1dp margin)
                int SIZE_DP = online.getResources().getDimensionPixelSize(R.dimen.App_size_dp44);
                int MARGIN_DP = online.getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
                int MARGIN_PER_CELL = SIZE_DP + MARGIN_DP * 2;
                int PADDING_DP = online.getResources().getDimensionPixelSize(R.dimen.App_size_dp12);
                int screenW = MainApp.screenWidth;
                int availableWidth = screenW - PADDING_DP * 2;
                // Example: a 1080 px width with 36 px padding per side leaves 1008 px. With 132 px
                // cells and 3 px margins each cell takes 138 px, so 1008 / 138 gives 7 columns.
                int columns = availableWidth / MARGIN_PER_CELL;
                int rowCount = (int) Math.ceil((double) pickedLetters.size() / (double) columns);
                // Rows are balanced instead of filling the last row. With 9 letters and 7 columns,
                // rowCount = ceil(9/7) = 2 and colCount = ceil(9/2) = 5, giving rows of 5 and 4.
                int colCount = (int) Math.ceil((double) pickedLetters.size() / (double) rowCount);

                // One listener instance, built with 1, serves every letter button. The Clear,
                // Delete and OK buttons get their own instance built with 0 in onViewCreated.
                TextOnlineButtonTouchListener clickListener = new TextOnlineButtonTouchListener(online, 1);
                LinearLayout row = null;
                for (int pos = 0; pos < pickedLetters.size(); pos++) {
                    // A new centered row is started at each multiple of colCount, so row is never
                    // null when the first button is added at pos 0.
                    if (pos % colCount == 0) {
                        row = new LinearLayout(online.mainActivity);
                        LinearLayout.LayoutParams rowParams = StringHelper.configureLinearLayout(row, 0, Gravity.CENTER, -1, -2);
                        rowParams.gravity = Gravity.CENTER;
                        row.setLayoutParams(rowParams);
                        online.letterContainer.addView(row);
                    }

                    TextView button = new TextView(online.mainActivity);
                    button.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                            online.getResources().getDimensionPixelSize(R.dimen.App_size_dp44),
                            online.getResources().getDimensionPixelSize(R.dimen.App_size_dp44));
                    buttonParams.gravity = Gravity.CENTER;
                    int marginDp = online.getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
                    buttonParams.setMargins(marginDp, marginDp, marginDp, marginDp);
                    button.setLayoutParams(buttonParams);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    button.setText((CharSequence) pickedLetters.get(pos));
                    button.setTextColor(online.getResources().getColor(R.color.colorLightBlack));
                    button.setBackgroundResource(R.drawable.gradual_blue);
                    button.setOnTouchListener(clickListener);
                    row.addView(button);
                }
            }
            online.wordDisplay.setText(online.maskedWord);
        }

        // ---- 播放当前句 ----
        View curView = online.getItemViewAt(online.textListView, online.currentItem.index);
        if (curView != null) {
            curView.setBackgroundResource(R.drawable.shape_textview_p);
            curView.findViewById(R.id.ivclickplay).setVisibility(View.VISIBLE);
        }
        online.currentItem.playing = true;

        // mp3BasePath ends with a slash, so the file name is appended directly.
        String audioPath = online.mp3BasePath + itemData.audioFile;
        // 音频不存在或加载失败时跳过播放，但仍启动句尾定时器
        playback:
        {
            // The file is reloaded only when the path differs from the one already prepared.
            // Consecutive sentences cut from the same MP3 just seek within it.
            if (!audioPath.equals(online.currentAudioPath)) {
                // A name that resolves outside the MP3 directory, or a file not yet on disk, skips
                // playback and pauses any running audio. The timer below still starts, so the
                // sequence keeps moving.
                if (!online.isInsideMp3Dir(itemData.audioFile)
                        || !StringHelper.fileExists(audioPath)) {
                    if (online.mediaPlayer.isPlaying()) online.mediaPlayer.pause();
                    break playback;
                }
                online.mediaPlayer.reset();
                try {
                    // currentAudioPath is cleared before loading and set only after prepare
                    // succeeds. A failed load therefore never leaves a path that would match the
                    // next time and skip reloading.
                    online.currentAudioPath = null;
                    online.mediaPlayer.setDataSource(audioPath);
                    online.mediaPlayer.prepare();
                    online.currentAudioPath = audioPath;
                } catch (IOException e) {
                    e.printStackTrace();
                    break playback;
                }
            }

            // PlaybackParams exist from API 23. On older devices audio plays at normal speed while
            // the timer below is still scaled by playbackSpeed.
            if (Build.VERSION.SDK_INT >= 23) {
                // The speed is reapplied only when it differs from the wanted value by more than
                // 0.01. For example, a stored 12 asks for 1.2.
                if (Math.abs(online.mediaPlayer.getPlaybackParams().getSpeed()
                        - (float) online.playbackSpeed / 10.0f) > 0.01) {
                    online.mediaPlayer.setPlaybackParams(
                            online.mediaPlayer.getPlaybackParams()
                                    .setSpeed((float) online.playbackSpeed / 10.0f));
                }
            }

            // startTime is in seconds and seekTo takes milliseconds, so 2.5 s seeks to 2500.
            online.mediaPlayer.seekTo((int) (itemData.startTime * 1000.0));
            online.mediaPlayer.start();
        }

        int delayDuration;
        // An endTime of about zero means the sentence runs to the end of the file, measured as the
        // player's duration minus the start offset.
        if (itemData.endTime > 0.001) {
            delayDuration = (int)((itemData.endTime - itemData.startTime) * 1000.0);
        } else {
            delayDuration = online.mediaPlayer.getDuration() - (int)(itemData.startTime * 1000.0);
        }

        // The sentence length is scaled by speed. 3000 ms at speed 12 gives 3000·10/12 = 2500 ms,
        // and at speed 5 gives 6000 ms. The long cast keeps the multiply from overflowing.
        online.progressTimer = new TaskCountdown(online, (long) delayDuration * 10L / online.playbackSpeed, 16);
        online.progressTimer.start();

        // 不可见时滚动到该条目
        if (online.currentItem.index < online.textListView.getFirstVisiblePosition()
                || online.currentItem.index > online.textListView.getLastVisiblePosition()) {
            // Focus is requested from touch before setSelection so the list jumps to the row even
            // when it is not in touch mode.
            online.textListView.requestFocusFromTouch();
            online.textListView.setSelection(online.currentItem.index);
        }

        online.actionButton.setText("暂停");
    }

    /**
     * 从 ListView 获取指定 position 的 Item View。
     * 仅对当前可见范围内的条目有效，否则返回 null。
     */
    private boolean isInsideMp3Dir(String fileName) {
        // Resolves both paths canonically, which removes ".." parts and follows links. The target
        // counts only if it lies strictly below the base directory. Appending the separator
        // rejects the directory itself and siblings whose names merely start with the base name.
        if (fileName == null || mp3BasePath == null) return false;
        try {
            String base = new File(mp3BasePath).getCanonicalPath();
            String target = new File(mp3BasePath, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the row View for an adapter position only while it is on screen. Children are
     * indexed from the first visible row: with first = 5, position 7 is child 2.
     */
    public final View getItemViewAt(ListView listView, int position) {
        if (listView == null) return null;
        int first = listView.getFirstVisiblePosition();
        int last  = listView.getLastVisiblePosition();
        if (position < first || position > last) return null;
        return listView.getChildAt(position - first);
    }

// -------------------------------------------------------------------------

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "DTTextOnline";
        return inflater.inflate(R.layout.fragment_dttextonline, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Releases in order: popup, then the end-of-sentence timer and queued handler work, then
        // the player. Nulling mediaPlayer makes later pausePlayback and playItem calls return
        // early.
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // 取消句尾定时器（TaskCountdown）
        if (progressTimer != null) { progressTimer.cancel(); progressTimer = null; }
        // 清除 Handler 中所有回调
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 停止并释放播放器
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // unitInfo is read from the session once, when the fragment is constructed. Without it the
        // method returns before anything, including super.onViewCreated, is set up.
        if (unitInfo == null) return;
        super.onViewCreated(view, savedInstanceState);
        // 设置 MainActivity 标题
        mainActivity.setBarTitles("听写助手", "课文在线听写");
        // Records under a key suffixed with the activity's statusCode that this unit's text was
        // dictated.
        SharedPreferences.Editor prefsEditor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", 0);
        prefsEditor.putString("ItemStudied" + mainActivity.statusCode, "您听写了 " + unitInfo.unitname + "的课文。");
        prefsEditor.apply();
        // 初始化音频目录，扫描已下载文件
        mp3BasePath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/mp3/");
        // The directory listing is taken before any response arrives, so onServerResponse can skip
        // files already present.
        downloadedNames = BitmapUtils.listFileNames(mp3BasePath);

        // ================ 标题 ================
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        // ================ 顶部参数面板 ================
        // 读音间隔（秒）
        intervalLabel = (TextView) rootView.findViewById(R.id.tvInterval);
        intervalSeekBar = (SeekBar) rootView.findViewById(R.id.sbInterval);
        // 重复次数（次）
        repeatLabel = (TextView) rootView.findViewById(R.id.tvRepeat);
        repeatSeekBar = (SeekBar) rootView.findViewById(R.id.sbRepeat);
        // 播放顺序：有序/乱序
        orderSwitch = (Switch) rootView.findViewById(R.id.swOrder);
        // 循环开关
        loopSwitch = (Switch) rootView.findViewById(R.id.swLoop);
        // 语速
        speedSeekBar = (SeekBar) rootView.findViewById(R.id.sbSpeed);
        speedLabel = (TextView) rootView.findViewById(R.id.tvSpeed);

        // ================ 中部列表区 ================
        textListView = (ListView) rootView.findViewById(R.id.lvTextlist);

        // ================ 底部控制区 ================
        // 操作按钮：播放 / 暂停
        actionButton = (Button) rootView.findViewById(R.id.btAction);
        // 原文显示按钮
        Button btSpy=(Button) rootView.findViewById(R.id.btSpy);
        // 当前单词显示
        wordDisplay = (TextView) rootView.findViewById(R.id.tvWorden);
        // 听写输入区
        letterContainer = (LinearLayout) rootView.findViewById(R.id.llLetters);
        // 控制按钮
        Button btClear = (Button) rootView.findViewById(R.id.btClear);
        Button btDel = (Button) rootView.findViewById(R.id.btDel);
        Button btOK = (Button) rootView.findViewById(R.id.btOK);
        // ================ 按钮文字 ================
        btClear.setText("清空");
        btOK.setText("确定");
        btDel.setText("删除");
        // 读取用户参数，并更新界面
        SharedPreferences sharedPerf = mainActivity.getApplicationContext()
                .getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
        // Defaults apply on first use: 8 s interval, 3 repeats, ordered, no loop, speed 10.
        this.readInterval   = sharedPerf.getInt("DTTextOnlineInterval", 8);
        this.repeatCount    = sharedPerf.getInt("DTTextOnlineRepeat", 3);
        this.shuffleOrder   = sharedPerf.getBoolean("DTTextOnlineDisturb", false);
        this.loopEnabled  = sharedPerf.getBoolean("DTTextOnlineLoop", false);
        this.playbackSpeed = sharedPerf.getInt("DTTextOnlineSpeed", 10); // 存储的值乘以10，默认10=1.0x
        // 读音间隔：Seekbar 0–10，对应 2–12 秒
        intervalSeekBar.setMax(10);
        // A stored interval of 8 becomes progress 6. Values outside 2 to 12 would fall outside the
        // bar's 0 to 10 range.
        intervalSeekBar.setProgress(readInterval - 2);
        this.intervalLabel.setText(String.format(Locale.getDefault(), "读音间隔：%d秒", this.readInterval));

        // 重复次数：Seekbar 0–4，对应 1–5 次
        this.repeatSeekBar.setMax(4);
        // Progress is repeats minus one, so the default 3 sits at progress 2.
        this.repeatSeekBar.setProgress(this.repeatCount - 1);
        this.repeatLabel.setText(String.format(Locale.getDefault(), "重复次数：%d次", this.repeatCount));

        // 播放顺序（有序/乱序）
        orderSwitch.setChecked(this.shuffleOrder);
        // 循环
        loopSwitch.setChecked(this.loopEnabled);
        // 语速：进度加 3 为语速值（x10）
        speedSeekBar.setProgress(this.playbackSpeed - 3);
        Locale locale = Locale.CHINESE;
        String speedText = String.format(locale, "语速：%.1f", playbackSpeed / 10.0);
        int speed = playbackSpeed;
        // Thresholds are on the x10 value. For example, 12 is below 13 and reads "语速：1.2 稍快", and
        // exactly 10 reads "正常".
        String speedDesc = speed < 6 ? speedText.concat(" 很慢")
                : speed < 8 ? speedText.concat(" 较慢")
                : speed < 10 ? speedText.concat(" 稍慢")
                : speed == 10 ? speedText.concat(" 正常")
                : speed < 13 ? speedText.concat(" 稍快") : speed < 16 ? speedText.concat(" 较快") : speedText.concat(" 很快");
        speedLabel.setText(speedDesc);

        // 从 UnitInfo 中获取课文列表
        ArrayList<ScoreStats> itemsList = unitInfo.m_dttextlist;
        // A unit that already holds sentences goes straight to the list. Otherwise the list is
        // filled later by onServerResponse, which also closes the popup.
        if (itemsList != null && itemsList.size() > 0) {
            refreshTextList();
        } else {
            // 课文列表为空：弹出加载对话框并发起网络请求
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            View popupView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
            // loadingBar is assigned only on this path. onServerResponse later sets its progress
            // and maximum.
            loadingBar = (ProgressBar) popupView.findViewById(R.id.pbLoading);
            loadingBar.setProgress(0);
            popupWindow.setContentView(popupView);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            final String unitId = String.valueOf(114);
            // The request's result comes back through onServerResponse with the same request type
            // that is checked there.
            new HttpRequestTask(mainActivity).fetchDictationText(unitId);
        }

        // 重置播放位置
        this.selectedPosition = 0;

        // 设置标题文本
        Locale.getDefault();
        tvTitle.setText("听写 " + unitInfo.unitname);
        actionButton.setText("播放");
        // Sets the speed bar and label again from the same playbackSpeed, giving the same text as
        // the block above.
        speedSeekBar.setProgress(this.playbackSpeed - 3);
        String speedText2 = String.format(locale, "语速：%.1f", this.playbackSpeed / 10.0);
        int speed2 = this.playbackSpeed;
        String speedDesc2 = speed2 < 6 ? speedText2.concat(" 很慢")
                : speed2 < 8 ? speedText2.concat(" 较慢")
                : speed2 < 10 ? speedText2.concat(" 稍慢")
                : speed2 == 10 ? speedText2.concat(" 正常")
                : speed2 < 13 ? speedText2.concat(" 稍快")
                : speed2 < 16 ? speedText2.concat(" 较快") : speedText2.concat(" 很快");
        this.speedLabel.setText(speedDesc2);

        // ================ 媒体播放器 ================
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new com.quaderel.gzyytbx.columns.CompletionHandler(14, this));
        mediaPlayer.setOnErrorListener(new MediaErrorHandler(6, this));

        // ================ 事件监听器 ================
        this.actionButton.setOnClickListener(new TextPlayClickListener(this));
        // One seek-listener class serves the interval, repeat and speed bars, each given its own
        // integer. The check-listener class does the same for the two switches.
        intervalSeekBar.setOnSeekBarChangeListener(new TextOnlineSeekListener(this, 0));
        repeatSeekBar.setOnSeekBarChangeListener(new TextOnlineSeekListener(this, 1));
        loopSwitch.setOnCheckedChangeListener(new TextOnlineCheckListener(this, 0));
        orderSwitch.setOnCheckedChangeListener(new TextOnlineCheckListener(this, 1));
        speedSeekBar.setOnSeekBarChangeListener(new TextOnlineSeekListener(this, 2));
        // 原文显示开关

        btSpy.setOnClickListener(new TextOriginalToggleListener(this, btSpy));

        TextOnlineButtonTouchListener btnTouchListener = new TextOnlineButtonTouchListener(this, 0);

        btClear.setOnTouchListener(btnTouchListener);
        btDel.setOnTouchListener(btnTouchListener);
        btOK.setOnTouchListener(btnTouchListener);
    }

    /**
     * 服务器返回课文列表后，逐条构建条目并触发音频下载。
     * 每条含：课文句子文字、附加文字、MP3 文件名、MP3 下载地址、起止秒数。
     */
    @Override
    public final void onServerResponse(int requestType, String rawResponse, JSONArray resultArray, String extra) {
        // Responses of any other request type are ignored, so the popup and lists are left
        // untouched.
        if (requestType != 114) return;
        pendingCount = 0;
        finishedCount = 0;
        loadingBar.setProgress(0);
        if (resultArray != null) {
            // 解析课文列表，逐条构建 Item 并触发音频下载
            final ArrayList<ScoreStats> newList = new ArrayList<>();
            // The new list replaces the unit's list before it is filled, so the session's unit
            // ends up holding the parsed sentences.
            unitInfo.m_dttextlist=newList;
            for (int i = 0; i < resultArray.length(); i++) {
                JSONArray item = resultArray.optJSONArray(i);
                item.optInt(0, 0);
                // Each row is a JSON array: element 1 holds the sentence text, 2 the extra text, 3
                // the MP3 file name, 4 its download URL, and 5 and 6 the start and end seconds.
                String posterUrl = item.optString(1, "");  // 课文内容
                String sentence    = item.optString(2, "");
                String mp3Url      = item.optString(3, "");  // MP3 文件名
                String mp3Path     = item.optString(4, "");  // MP3 下载地址
                String startTime   = item.optString(5, "0"); // 片段开始秒
                String endTime     = item.optString(6, "0"); // 片段结束秒

                ScoreStats mapItem = new ScoreStats();
                // 解析课文句子：去除多余空白
                mapItem.text = posterUrl.trim()
                        .replace("\r\n", " ")
                        .replace("\n", " ")
                        .replace("   ", " ")
                        .replace("   ", " ")
                        .replace("  ", " ");
                mapItem.subtext       = sentence;
                mapItem.audioFile          = mp3Url;
                // A start or end that is not a number makes parseDouble throw
                // NumberFormatException, which ends parsing for the rest of the response.
                mapItem.startTime = Double.parseDouble(startTime);
                mapItem.endTime          = Double.parseDouble(endTime);
                unitInfo.m_dttextlist.add(mapItem);

                // 若 MP3 下载地址有效，尝试下载到本地目录
                if (mp3Path.length() > 2 && !downloadedNames.contains(mp3Url) && isInsideMp3Dir(mp3Url)) {
                    String[] params = {mp3Path, StringHelper.appendTwo(new StringBuilder(), mp3BasePath, mp3Url)};
                    // pendingCount counts only scheduled downloads and becomes the progress bar's
                    // maximum below.
                    pendingCount++;
                    // 后台下载音频文件
                    new BackgroundTask(0,
                            new MultiCallbackAdapter(20, this))
                            .executeOnExecutor(HttpRequestTask.cachedExecutor, params);
                    // The name is marked right after scheduling, so a later sentence naming the
                    // same file does not start a second download.
                    downloadedNames.add(mp3Url);
                }
            }
            // 所有条目已构建，刷新列表
            refreshTextList();
        }
        // 设置下载总进度上限，立即检查是否已完成
        loadingBar.setMax(pendingCount);
        if (finishedCount >= pendingCount && popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

// -------------------------------------------------------------------------

    /**
     * 根据课文列表初始化 ListView 适配器。
     * 播放顺序由 shuffleOrder 决定。
     */
    public final void refreshTextList() {
        BookInfo.UnitInfo info = unitInfo;
        // An empty list only shows a toast. The adapter and item listener keep whatever they held
        // before.
        if (info.m_dttextlist.size() > 0) {
            // 清除当前播放条目
            if (currentItem != null) {
                currentItem.playing = false;
                currentItem = null;
            }
            // 根据乱序开关对列表排序（每次刷新都重新洗牌，不缓存顺序）
            ArrayList activeList = new ArrayList<ScoreStats>(info.m_dttextlist);
            if (shuffleOrder) {
                Collections.shuffle(activeList);
            }
            // 为每个条目设置 index 和非活跃状态
            for (int i = 0; i < activeList.size(); i++) {
                ((ScoreStats) activeList.get(i)).index = i;
                ((ScoreStats) activeList.get(i)).playing = false;
            }
            // 创建适配器
            textAdapter = new UnitListAdapter(this, getActivity(), activeList);
            textListView.setAdapter(textAdapter);
            // 列表项点击监听
            textListView.setOnItemClickListener(new ClickListeners(this, 26));

        } else {
            // 课文列表为空
            Toast.makeText(getActivity(), "没有课文信息。", Toast.LENGTH_LONG).show();
        }
    }

}
