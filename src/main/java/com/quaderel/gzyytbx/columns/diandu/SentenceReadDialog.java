/*
 * Builds the pop-up shown when a sentence is tapped in read-aloud mode. It shows the sentence's
 * English and Chinese text, plays its audio when a local mp3 exists, and offers recording with a
 * countdown. The constructor inflates the layout and finds the controls. It then hands this object
 * to separate listener classes for play, stop, record, replay, playback completion and layout, so
 * those listeners work through its public fields. buildFilePath names a user's recording of this
 * sentence and is used during setup to pick the replay icon.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.dispatch.MultiRoleHolder;
import layout.LayoutListener;
import countdown.AddWordClickListener;
import app.countdown.TaskCountdown;
import audio.AudioRecorder;
import app.text.StringHelper;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.userdata.BookInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 点读时弹出的窗口。
 */
public final class SentenceReadDialog {
    public final int index;
    /**
     * Per-book folder holding both the sentence audio and this user's .wav recordings; it ends in
     * a slash so names can be appended directly.
     */
    public final String mp3Dir;
    public Dialog dialog;
    public final View dialogView;
    public final TextView textView, recordText, scoreText; //显示原文的文本框、“点击录音”按钮、显示分数的框。
    public final ImageView recordButton, playRecordButton, playButton, stopButton, star1, star2, star3; //“录音”按钮、“试听”按钮、“播放”按钮、“停止”按钮、三星。
    public final ProgressBar scoreProgress;  //获取分数时的进度条
    /**
     * recordPlayer is the one prepared with the sentence audio in the constructor; sentencePlayer
     * only gets a completion handler here.
     */
    public MediaPlayer recordPlayer = new MediaPlayer(), sentencePlayer = new MediaPlayer();  //声音的
    public final Activity activity;
    public final SentenceInfo sentence; //注意！这里拿到的是引用！
    /**
     * Taken from the session when the dialog object is built.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    public final double startTime;
    /**
     * Not final: when the sentence gives no end time, it is replaced by the audio length.
     */
    public double endTime;
    public double playProgress;    //播放进度记录。
    public int countdown;  //录音倒计时。
    public int recordState;  //记录倒计时状态。
    public final MultiRoleHolder sentenceListener; //记录监听一下点读句子列表。
    public AudioRecorder scoreListener;  //采集用户录音，分析分数。
    public TaskCountdown recordListener;
    public AddWordClickListener countDownTimer; //音频进度监听。

    /**
     *  点读窗口实现类。
     * @param activity 父窗口。
     * @param s 传入的句子，注意是引用，不是值！
     * @param index 句子编号。
     * @param onSentenceTimerListsner 点读背后句子列表的监听器。
     */
    public SentenceReadDialog(Activity activity, SentenceInfo s, int index, MultiRoleHolder onSentenceTimerListsner) {
        this.activity = activity;
        sentence = s;
        this.index = index;
        sentenceListener = onSentenceTimerListsner;
        //准备数据
        mp3Dir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/mp3/");
        File fn = new File(mp3Dir);
        // The folder is made when absent, before any path into it is used.
        if (!fn.exists()) {
            fn.mkdirs();
        }
        //准备视图
        dialogView = View.inflate(activity, R.layout.dialog_recordtext, null);
        //准备对话框
        dialog = new Dialog(activity, R.style.DialogTools);
        //获得控件引用
        textView = dialogView.findViewById(R.id.tvText);
        playButton = dialogView.findViewById(R.id.ivPlay);
        playRecordButton = dialogView.findViewById(R.id.ivPlayrecord);
        scoreText = dialogView.findViewById(R.id.tvScore);
        star1 = dialogView.findViewById(R.id.ivscorestar1);
        star2 = dialogView.findViewById(R.id.ivscorestar2);
        star3 = dialogView.findViewById(R.id.ivscorestar3);
        recordText = dialogView.findViewById(R.id.tvRecordText);
        recordButton = dialogView.findViewById(R.id.ivRecord);
        scoreProgress = dialogView.findViewById(R.id.pbGetscore);
        stopButton = dialogView.findViewById(R.id.ivStop);
        //设置控件属性
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        LinearLayout llRecord = dialogView.findViewById(R.id.llRecord);
        //初始状态
        recordState = 0;
        scoreProgress.setVisibility(View.GONE);
        // Starts with the ic_stop_u image and switches to ic_stop only once the sentence audio is
        // prepared.
        stopButton.setImageResource(R.drawable.ic_stop_u); //与播放器状态关联。
        // The stop listener is attached whether or not audio is available.
        stopButton.setOnClickListener(new PlaybackStopListener(this));
        //本句起始时间、结束时间
        startTime = s.startTime;
        endTime = s.endTime;
        //原文本内容
        textView.setText(Html.fromHtml("<b>" + s.englishText + "</b><br>" + s.chineseText));
        //声音引用连接
        File audioFile = new File(new StringBuilder(mp3Dir).append(s.audioName).toString());
        // Playback is wired only for an existing, non-empty regular file; otherwise the text and
        // play button get no click listener and the stop icon keeps its initial image.
        if (audioFile.exists() && audioFile.isFile() && audioFile.length() > 0L) {   //如果包含声音文件
            boolean prepared = true;
            try {
                recordPlayer.reset();
                recordPlayer.setDataSource(mp3Dir + s.audioName);  //这里是完整路径了。
                recordPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                prepared = false;
            }
            if (prepared) {
                // An end time below 0.001 counts as unset and becomes the audio length in seconds,
                // e.g. 4500 ms gives 4.5.
                if (endTime < 0.001)
                    endTime = recordPlayer.getDuration() / 1000.0;
                stopButton.setImageResource(R.drawable.ic_stop);
                View.OnClickListener voiceClickListener = new PlayStartClickListener(this);
                textView.setOnClickListener(voiceClickListener);
                playButton.setOnClickListener(voiceClickListener);
            }
        }
        llRecord.setVisibility(View.VISIBLE);
        // Example: start 2.0 and end 5.4 give t 4.4, rounded to 4 seconds; a 70-second sentence
        // gives 71, capped at 59. Without audio and with both times 0, the countdown is 1.
        double t = endTime - startTime + 1;    //计算到秒上，多算一秒
        countdown = (int) Math.round(t);
        if (countdown > 59) countdown = 59;  //限制最长59秒。
        recordText.setText(String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", countdown));
        // Only the score text changes when scoring is off; the record listeners below are still
        // attached.
        if (!s.scoringEnabled) {
            scoreText.setText("本句不打分。");
        }
        View.OnClickListener _recordListener = new RecordClickListener(this);
        recordText.setOnClickListener(_recordListener);   //“点击录音”监听
        recordButton.setOnClickListener(_recordListener);  //“录音”按钮监听
        // The replay icon shows whether this user already has a .wav for this sentence at the mode
        // 3 path.
        if (StringHelper.fileExists(buildFilePath(3))) {
            playRecordButton.setImageResource(R.drawable.ic_playrecord);
        } else {
            playRecordButton.setImageResource(R.drawable.ic_playrecord_u);
        }
        playRecordButton.setOnClickListener(new RecordPlayClickListener(this));   //“重播录音”监听
        //播放结束监听
        sentencePlayer.setOnCompletionListener(new CompletionHandler(5, this));
        //对话框大小动态调整
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(3, this));
    }

    /**
     * 创建录音文件的文件名，分了多种路径。
     * @param mode
     *  <br />mode=0，获得不含文件夹、后缀的名字，例如：1588_1234
     *  <br />mode=1，获得去掉路径的含后缀名字，例如：1588_1234.wav
     *  <br />mode=2，获得含路径的，不含后缀名字，例如：/sdcard/aaa/fgh/1588_1234
     *  <br />mode=3，获得含完整路径的名字，例如：/sdcard/aaa/fgh/1588_1234.wav
     * @return 拼合好的文件名字符串。
     */
    public final String buildFilePath(int mode) {
        // Every mode is built from the user id and the sentence number; e.g. with mp3Dir
        // "/a/mp3/", mode 2 gives "/a/mp3/1588_1234".
        if (mode == 0) {
            //获得不含文件夹、后缀的名字，例如：1588_1234
            return "" + MainApp.settings.userId + '_' + sentence.sentenceNo;
        } else if (mode == 1) {
            //获得去掉路径的含后缀名字，例如：1588_1234.wav
            return "" + MainApp.settings.userId + '_' + sentence.sentenceNo + ".wav";
        } else if (mode == 2) {
            //获得含路径的，不含后缀名字，例如：/sdcard/aaa/fgh/1588_1234
            return mp3Dir + MainApp.settings.userId + '_' + sentence.sentenceNo;
        } else if (mode == 3) {
            //获得含完整路径的名字，例如：/sdcard/aaa/fgh/1588_1234.wav
            return mp3Dir + MainApp.settings.userId + '_' + sentence.sentenceNo + ".wav";
        }
        // Any mode other than 0 to 3 returns an empty string.
        return "";
    }

}
