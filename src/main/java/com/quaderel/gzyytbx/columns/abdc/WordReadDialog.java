/*
 * Builds a word read-along dialog that shows a word's text, meaning and phonetic, offers up to two
 * reference recordings and playback of the user's own recording, and wires recording through
 * RecordPermissionClickListener. All playback views share one AudioClickListener, and the path
 * each view should play is stored as its tag. Fields are public so the listeners and
 * DialogDismissListener kind 0 can drive and clean up the shared MediaPlayer, score task and
 * countdown. The constructor only builds the dialog and never shows it.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

import app.model.LessonRecord;
import audio.AudioRecorder;
import app.text.StringHelper;
import countdown.AddWordClickListener;

import java.io.File;
import java.util.Locale;

/**
 * 字词跟读对话框
 */
public final class WordReadDialog implements View.OnClickListener {
    /**
     * The single player for every playback view; dismissal stops it, releases it and sets it to
     * null.
     */
    public MediaPlayer mediaPlayer;
    public final Dialog dialog;
    public final View contentView;
    public final MainActivity activity;
    public final LessonRecord wordData;

    public final TextView wordEnView;

    public final ImageView audio0Icon;
    public final ImageView audio1Icon;
    public final TextView recordHintView;
    public final ImageView playRecordIcon;
    public final ImageView recordIcon;
    public final TextView scoreView;
    public final TextView commentView;

    /**
     * Length of the recording window in seconds, fixed at construction from the word's length.
     */
    public final int countdownSeconds;
    public AudioRecorder scoreTask;
    public int scoreLevel;
    public AddWordClickListener countDownTimer;

    public int playCount;
    public boolean autoPlay;
    public boolean recording;
    /**
     * Set to true by DialogDismissListener once the dialog has closed.
     */
    public boolean dismissed;
    public WordReadDialog(Context context, LessonRecord word) {
        // 1. 初始化成员变量
        this.activity = (MainActivity) context;
        this.wordData = word;
        this.contentView = View.inflate(context, R.layout.dialog_abdcread, null);
        this.dialog = new Dialog(context, R.style.DialogTools);
        this.dismissed = false;
        // Kind 0 makes dismissal release the player, stop scoreTask and cancel countDownTimer.
        this.dialog.setOnDismissListener(new DialogDismissListener(0, this));

        // 2. 设置基础属性
        Button btnBack = contentView.findViewById(R.id.btBack);
        ScrollView svContent = contentView.findViewById(R.id.svContent);
        btnBack.setOnClickListener(this);
        svContent.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightLimiter(svContent, 0));

        // 3. 初始化播放器与视图
        mediaPlayer = new MediaPlayer();

        wordEnView = contentView.findViewById(R.id.tvWorden);
        TextView tvWordCn = contentView.findViewById(R.id.tvWordcn);
        TextView tvPhonetic = contentView.findViewById(R.id.tvPhonetic);
        audio0Icon = contentView.findViewById(R.id.ivAudio0);
        audio1Icon = contentView.findViewById(R.id.ivAudio1);
        RelativeLayout rlPlayRecord = contentView.findViewById(R.id.rlPlayRecord);
        RelativeLayout rlRecord = contentView.findViewById(R.id.rlRecord);
        TextView tvPlayRecord = contentView.findViewById(R.id.tvPlayrecordText);
        recordHintView = contentView.findViewById(R.id.tvRecordText);
        playRecordIcon = contentView.findViewById(R.id.ivPlayrecord);
        recordIcon = contentView.findViewById(R.id.ivRecord);
        scoreView = contentView.findViewById(R.id.tvScore);
        commentView = contentView.findViewById(R.id.tvComment);
        AudioClickListener playClickListener = new AudioClickListener(this);

        wordEnView.setText(wordData.word);

        // Meanings are stored with | between senses, and each | becomes an HTML line break, so
        // "a|b" shows on two lines.
        String chinese = wordData.meaning.replace("|","<br>");
        tvWordCn.setText(Html.fromHtml(chinese));

        tvPhonetic.setText(wordData.phonetic);
        // Integer division adds one second per 12 characters: "apple" gives 0 + 2 = 2 seconds, and
        // a 24-character phrase gives 2 + 2 = 4.
        this.countdownSeconds = word.word.length() / 12 + 2;
        String userTip = String.format(Locale.CHINESE,"点击录音，%d秒后自动结束"
                ,this.countdownSeconds);
        recordHintView.setText(userTip);
        this.scoreLevel = 0;

        // A reference icon is enabled only when its file exists, is a regular file and is not
        // empty; otherwise it shows level 0 and gets no click listener.
        String path0 = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + wordData.audioFile;
        File audio0 = new File(path0);
        if (audio0.exists()&& audio0.isFile() && audio0.length()>0){
            audio0Icon.setTag(path0);
            audio0Icon.setImageLevel(1);
            audio0Icon.setOnClickListener(playClickListener);
            audio0Icon.setEnabled(true);
        } else {
            audio0Icon.setImageLevel(0);
            audio0Icon.setEnabled(false);
        }

        String path1 = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + wordData.altAudioFile;
        File audio1 = new File(path1);
        if (audio1.exists()&& audio1.isFile() && audio1.length()>0){
            audio1Icon.setTag(path1);
            audio1Icon.setImageLevel(1);
            audio1Icon.setOnClickListener(playClickListener);
            audio1Icon.setEnabled(true);
        } else {
            audio1Icon.setImageLevel(0);
            audio1Icon.setEnabled(false);
        }

        // The user's recording path is built from the files directory, book id, user id and word
        // id with a ".wav" suffix.
        String recordAudioName = StringHelper.appendTwo(
                new StringBuilder().append(MainApp.filesDirPath).append("/book")
                        .append(MainApp.session.bookId).append("/audio/")
                        .append(MainApp.settings.userId).append("_"),
                String.valueOf(wordData.id), ".wav");
        File recordAudio = new File(recordAudioName);
        // Level 1 marks an existing non-empty recording. The same path is tagged on all three
        // playback views so a tap on any of them plays it.
        if (recordAudio.exists()&& recordAudio.isFile() && recordAudio.length()>0){
            playRecordIcon.setImageLevel(1);
        } else {
            playRecordIcon.setImageLevel(0);
        }

        rlPlayRecord.setTag(recordAudioName);
        rlPlayRecord.setOnClickListener(playClickListener);

        tvPlayRecord.setTag(recordAudioName);
        tvPlayRecord.setOnClickListener(playClickListener);

        playRecordIcon.setOnClickListener(playClickListener);
        playRecordIcon.setTag(recordAudioName);

        RecordPermissionClickListener recordClickListener = new RecordPermissionClickListener(this);
        rlRecord.setOnClickListener(recordClickListener);

        // 播放完成回调
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, userTip, 0));
    }
 // 音频文件存在时将图标切换为可播放状态
    public static void refreshAudioLevel(ImageView iv) {
        // Skips disabled icons and tags shorter than 3 characters. It only raises the level to 1
        // and never lowers it back to 0.
        if (iv == null || !iv.isEnabled()) return;
        String path = (String) iv.getTag();
        if (path == null || path.length()<3) return;
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length()>0){
            iv.setImageLevel(1);
        } 
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; dismiss fires the kind 0 cleanup in
        // DialogDismissListener.
        int id = v.getId();
        if (id == R.id.btBack) {
            dialog.dismiss();
        }
    }

}
