/*
 * Shows the current word with its meaning and phonetic spelling, plus controls to hear it, record
 * your own reading and play that recording back. onViewCreated makes sure the book's audio
 * directory exists, clamps GameState.wordIndex and binds the views. It derives a recording time
 * from the word's length and builds the user's recording path from userId and word id. It stores
 * that path as a tag on the playback views and hides the score and shield rows. onDestroyView
 * releases the player and recorder and cancels the timer, nulling each one.
 */
package com.quaderel.gzyytbx.columns.huiben;

import countdown.AddWordClickListener;
import audio.AudioRecorder;


import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.model.ImageRecord;
import app.reading.ui.RecordClickListener;
import app.reading.ui.RecordPlayClickListener;
import app.reading.ui.NavToWordMainClickListener;
import app.reading.ui.WordReadNavClick;
import app.reading.ui.WordReadRecordClick;

import app.data.GameState;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class hbWordRead extends HostFragment {
    public ImageRecord currentWord;
    public Button prevButton, nextButton;
    public ImageView playRecordImage;
    public ImageView recordImage;
    public MediaPlayer player;
    public ImageView audioImage;
    public TextView wordText;

    public TextView commentText;
    public AddWordClickListener timer;

    /**
     * The five shield images sit inside shieldLayout, which starts invisible.
     */
    public ImageView shieldImage1;

    public ImageView shieldImage2;

    public ImageView shieldImage3;

    public ImageView shieldImage4;

    public ImageView shieldImage5;

    /**
     * Per-book directory that holds the user recordings; it is created in onViewCreated if
     * missing.
     */
    public String audioDir;

    public TextView recordText;
    public LinearLayout scoreLayout;
    public LinearLayout shieldLayout;
    public final ArrayList wordList;
    public TextView scoreText;
    /**
     * Seconds allowed for one recording, set from the word's length in onViewCreated.
     */
    public int countdownSeconds;

    public int counter;

    // 0 idle, 1 recording, 2 scoring the recording, 3 playing audio.
    public int state;

    public boolean audioReady;

    /**
     * Reset to 0 each time the view is created, so the count covers only the current word.
     */
    public int recordAttempts;
    public boolean recording;
    /**
     * Released and nulled in onDestroyView when non-null; it is not created in this file.
     */
    public AudioRecorder recorder;

    public hbWordRead(){
        this.wordList = GameState.wordList;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState){
        title = "HBWordRead";
        return inflater.inflate(
                R.layout.fragment_hbwordread,
                container,
                false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each resource is null-checked before cleanup and then nulled, so teardown runs safely
        // whichever ones were created.
        if(this.player != null){
            if(this.player.isPlaying()) this.player.stop();
            this.player.release();
            this.player = null;
        }

        if(this.recorder != null){
            this.recorder.release();
            this.recorder = null;
        }
        if(this.timer != null){
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(GameState.bookName, "绘本单词");
        this.audioDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/";
        File dir = new File(this.audioDir);

        // If the audio directory cannot be created, the view stays unbound and no player is made.
        if(!dir.exists()){
            boolean success = dir.mkdirs();
            if (!success)
                return;
        }

        // Out-of-range indexes fall back to the first word; an empty list still leaves index 0, so
        // the get below needs at least one word.
        if (GameState.wordIndex >= this.wordList.size()
                || GameState.wordIndex < 0)
            GameState.wordIndex = 0;

        // Created without a data source; only its completion listener is attached, near the end of
        // this method.
        this.player = new MediaPlayer();

        TextView wordPronText = (TextView) this.rootView.findViewById(R.id.tvTitle);
        this.wordText = (TextView) this.rootView.findViewById(R.id.tvWorden);

        TextView wordTranslation = (TextView) this.rootView.findViewById(R.id.tvWordcn);
        TextView wordPhoneticSymbol = (TextView) this.rootView.findViewById(R.id.tvPhonetic);
        this.audioImage = (ImageView) this.rootView.findViewById(R.id.ivAudio0);
        this.prevButton = (Button) this.rootView.findViewById(R.id.btPre);
        this.nextButton = (Button) this.rootView.findViewById(R.id.btNxt);

        this.shieldLayout = (LinearLayout) this.rootView.findViewById(R.id.llShield);
        this.scoreLayout = (LinearLayout) this.rootView.findViewById(R.id.llScore);

        RelativeLayout playRecordLayout = (RelativeLayout) this.rootView.findViewById(R.id.rlPlayRecord);
        RelativeLayout recordLayout = (RelativeLayout) this.rootView.findViewById(R.id.rlRecord);

        this.recordText = (TextView) this.rootView.findViewById(R.id.tvRecordText);
        this.playRecordImage = (ImageView) this.rootView.findViewById(R.id.ivPlayrecord);
        this.recordImage = (ImageView) this.rootView.findViewById(R.id.ivRecord);

        this.scoreText = (TextView) this.rootView.findViewById(R.id.tvScore);
        this.commentText = (TextView) this.rootView.findViewById(R.id.tvComment);

        this.shieldImage1 = (ImageView) this.rootView.findViewById(R.id.ivShield1);
        this.shieldImage2 = (ImageView) this.rootView.findViewById(R.id.ivShield2);
        this.shieldImage3 = (ImageView) this.rootView.findViewById(R.id.ivShield3);
        this.shieldImage4 = (ImageView) this.rootView.findViewById(R.id.ivShield4);
        this.shieldImage5 = (ImageView) this.rootView.findViewById(R.id.ivShield5);

        this.currentWord = (ImageRecord) this.wordList.get(GameState.wordIndex);

        WordReadNavClick clistener2 = new WordReadNavClick(this);
        View exitImg = this.rootView.findViewById(R.id.ivBack);
        exitImg.setOnClickListener(new NavToWordMainClickListener(this));

        int wordLen = this.wordList.size();
        // 1-based position, e.g. index 0 of 8 words gives "第1/8个".
        wordPronText.setText(String.format(Locale.CHINESE, "单词读音（第%d/%d个）", GameState.wordIndex + 1, wordLen));

        // 4 (INVISIBLE) hides the previous button on the first word while keeping its layout
        // space.
        if (GameState.wordIndex == 0)this.prevButton.setVisibility(4);
        else this.prevButton.setVisibility(0);

        this.nextButton.setText("继续");

        this.prevButton.setOnClickListener(clistener2);
        this.nextButton.setOnClickListener(clistener2);
        this.wordText.setText(this.currentWord.word);
        wordTranslation.setText(Html.fromHtml(this.currentWord.meaning.replace("|", "<br>")));
        wordPhoneticSymbol.setText(this.currentWord.phonetic);

        // Recording length grows with the word's length
        this.countdownSeconds = (this.currentWord.word.length() / 12) + 2;
        // Integer division gives a base of 2 seconds plus one for every full 12 characters, e.g.
        // "apple" (5 chars) gives 2 and a 24-character word gives 4.
        String recordTxt = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", this.countdownSeconds);
        this.recordText.setText(recordTxt);

        this.recordAttempts = 0;

        // The audio icon is enabled and clickable only when the word has an audio URL; otherwise
        // level 0 shows it as disabled.
        if(!TextUtils.isEmpty(this.currentWord.audioUrl)){
            this.audioImage.setImageLevel(1);
            WordReadRecordClick onclick2 = new WordReadRecordClick(this);
            this.audioImage.setOnClickListener(onclick2);
            this.audioImage.setEnabled(true);
        }
        else{
            this.audioImage.setImageLevel(0);
            this.audioImage.setEnabled(false);
        }

        // Each user gets one recording per word, e.g. userId 7 and word id 42 give
        // "<audioDir>7_42.wav".
        String filePath = this.audioDir + MainApp.settings.userId + "_" + this.currentWord.id + ".wav";

        File file = new File(filePath);
        // Level 1 only when a non-empty regular file already exists there; a directory or empty
        // file shows level 0.
        if (file.exists() && file.isFile() && file.length() > 0)this.playRecordImage.setImageLevel(1);
        else this.playRecordImage.setImageLevel(0);

        // The recording path is stored as a tag on both the layout and its image, so it can be
        // reached from either view.
        playRecordLayout.setTag(filePath);
        this.playRecordImage.setTag(filePath);

        RecordPlayClickListener onclick = new RecordPlayClickListener(this);
        playRecordLayout.setOnClickListener(onclick);

        RecordClickListener onclick3 = new RecordClickListener(this);
        recordLayout.setOnClickListener(onclick3);

        // The completion listener is given the same record prompt text shown in recordText.
        this.player.setOnCompletionListener(new PlaybackCompletionListener(this, recordTxt, 5));
        // Both rows start invisible (4) but keep their space in the layout.
        this.shieldLayout.setVisibility(4);
        this.scoreLayout.setVisibility(4);
    }
}
