/*
 * Full-screen player activity for a lesson's media. onCreate reads the media URL, slide list,
 * exercise list and start time from the intent extras. For lessonType 0 it plays audio through a
 * MediaPlayer with a slide image; for other types it plays video in a CustomVideoView. It attaches
 * a ticker posted on a main-looper Handler, the seek bar dispatcher and the play button listener.
 * The static helpers seekAndPlay and updateTimeDisplay move playback, pick the slide and next
 * exercise, and render times, while fields such as currentSlideIndex, nextExerciseIndex and
 * pausedPosition carry playback state between calls.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import app.model.CacheEntry;
import app.model.ExerciseRecord;
import app.list.adapter.SeekBarDispatcher;
import app.adapter.MediaErrorHandler;
import app.pay.AddWordClickListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class FullScreenClass extends BaseActivity {


    /**
     * Captured when the activity object is constructed, from the session's current unit; onCreate
     * reads lessonType from its entry at StudyingIndex.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    public CustomVideoView videoView;
    public MediaPlayer audioPlayer;

    public ExerciseDialog parentPage;

    public ArrayList         slideList;

    public int               startPosition;

    public ImageView         playButton;

    public TextView          progressTimeView;
    public TextView    startTimeView;
    public TextView endTimeView;
    public SeekBar seekBar;

    public ImageView         slideImageView;
    public ProgressBar       loadingBar;

    public Handler handler;
    public AddWordClickListener progressTicker;

    public ArrayList exerciseList;

    public int nextExerciseIndex;
    public int nextExerciseTime;

    public String basePath;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // When the base activity reports it is not initialized, no views or players are set up;
        // onDestroy checks the same flag before cleanup.
        if(!initialized) {
            return;
        }

        // 页面不会锁定屏幕
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_fullscreenclass);

        this.playButton = findViewById(R.id.ivPalyAudio);
        this.progressTimeView = findViewById(R.id.tvProgress);
        this.endTimeView = findViewById(R.id.tvEnd);
        this.seekBar = findViewById(R.id.sbVideo);
        this.startTimeView = findViewById(R.id.tvStart);

        this.videoView = (CustomVideoView) findViewById(R.id.vvVideo);
        this.slideImageView = findViewById(R.id.ivSlide);
        this.loadingBar = findViewById(R.id.pbLoading);
        TextView exitButton = findViewById(R.id.tvFullScreen);
        this.videoView.setLoadingView(this.loadingBar,View.GONE);

        // Directory, keyed by book id, where slide images are looked up and downloaded;
        // seekAndPlay appends slide file names to it.
        this.basePath = MainApp.filesDirPath+"/book"+MainApp.session.bookId+"/lesson/";
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("url")) {
                    this.mediaUrl = bundle.getString("url");
                }
                if (bundle.containsKey("slidlist")) {
                    this.slideList = (ArrayList) bundle.getSerializable("slidlist");
                }
                if (bundle.containsKey("exerlist")) {
                    this.exerciseList = (ArrayList) bundle.getSerializable("exerlist");
                }
                // Defaults to 0 when the extra is missing.
                this.startPosition = bundle.getInt("currenttime", 0);
            }
        }
        // -1 marks that no upcoming exercise has been found yet.
        this.nextExerciseIndex = -1;
        this.nextExerciseTime = -1;


        this.lessonType = (int)this.unitInfo.m_classlist.get(this.unitInfo.StudyingIndex).get("LessonType");
        // A null or empty URL ends the activity with a toast before any player is created.
        if(TextUtils.isEmpty(this.mediaUrl)) {
            Toast.makeText(this
                    , "没有媒体文件。", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        this.currentSlideIndex = 0;
        this.currentSlideEndTime = 0;
        // -1 means no position has been saved, so onResume does not seek until onPause has stored
        // one.
        this.pausedPosition = -1;
        {
            // The play button tag tracks state: tag 0 goes with the pause icon while playing, and
            // tag 1 goes with the play icon while paused.
            this.playButton.setTag(-1);
            if(this.lessonType == 0) {
                this.slideImageView.setVisibility(View.VISIBLE);
                this.videoView.setVisibility(View.GONE);
            }else {
                this.slideImageView.setVisibility(View.GONE);
                this.videoView.setVisibility(View.VISIBLE);
            }
            // The video view gets its listeners even for audio lessons; each listener is built
            // with 0 when registered on the video view and with 1 on the audio player.
            this.videoView.setOnCompletionListener(new MediaCompletionListener(this,0));
            this.videoView.setOnErrorListener(new MediaErrorHandler(4,this) );
            this.videoView.setMyPreparedListener(new PreparedListener(this,0));
            if(this.lessonType == 0){
                this.audioPlayer = new MediaPlayer();
                this.audioPlayer.setOnCompletionListener(new MediaCompletionListener(this,1));
                this.audioPlayer.setOnErrorListener(new SoundErrorListener(0));
                this.audioPlayer.setOnPreparedListener(new PreparedListener(this,1));
           }
        }

        {
            this.handler = new Handler(Looper.getMainLooper());
            this.videoPrepared = false;
            if(this.lessonType == 0) {
                // audio
                this.videoView.setVisibility(View.GONE);
                this.slideImageView.setVisibility(View.VISIBLE);
                try {
                    // prepare() blocks until the audio is ready, so start() can follow directly;
                    // an IOException is only printed, and the activity stays open without audio.
                    this.audioPlayer.setDataSource(this.mediaUrl);
                    this.audioPlayer.prepare();
                    this.audioPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                this.videoView.setLoadingView(this.loadingBar,View.VISIBLE);
                this.videoView.setVideoPath(this.mediaUrl);
                this.videoView.requestFocus();
                this.videoView.start();
            }

            // The pause icon and tag 0 are set right after starting, whichever media type is used.
            this.playButton.setImageResource(R.drawable.ic_pause_accent);
            this.playButton.setTag(0);

            // Created only once and posted with no delay on the main looper; onDestroy removes it
            // from the handler.
            if(this.progressTicker == null) {
                this.progressTicker = new AddWordClickListener(19,this);
                this.handler.postDelayed(this.progressTicker, 0);
            }

        }

        this.playButton.setOnClickListener(new PauseResumeClickListener(this));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarDispatcher(2,this));
        exitButton.setOnClickListener(new BackClickListener5(this));
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        if(!initialized) {
            return;
        }
        {
            if(this.handler != null && this.progressTicker != null){
                this.handler.removeCallbacks(this.progressTicker);
                this.progressTicker = null;
            }
            // The audio player is stopped only if it is playing, then released, and the field is
            // nulled so later null checks see it as gone.
            if(this.audioPlayer != null) {
                if(this.audioPlayer.isPlaying()){
                    this.audioPlayer.stop();
                }
                this.audioPlayer.release();
                this.audioPlayer = null;
            }
        }
    }

    public int lessonType;
    public String mediaUrl;

    public int currentSlideIndex;
    public int currentSlideEndTime;
    public String currentSlidePath;

    @Override
    public final void onResume(){
        super.onResume();
        // Only video lessons restore their position; a saved value of 0 or -1 is skipped, and the
        // icon is switched to pause along with the seek.
        if(this.lessonType > 0 && this.pausedPosition > 0){
            this.playButton.setImageResource(R.drawable.ic_pause_accent);
            this.playButton.setTag(0);
            this.videoView.seekTo(this.pausedPosition);
        }
    }

    public boolean wasPlaying;
    public boolean videoPrepared;

    public int pendingSeekTime;

    public int pausedPosition;

    @Override
    public final void onPause(){
        super.onPause();
        if(this.lessonType > 0){
            // The video position is saved before pausing so onResume can return to it; audio
            // lessons are not paused here.
            this.pausedPosition = this.videoView.getCurrentPosition();
            this.playButton.setImageResource(R.drawable.ic_play_accent);
            this.playButton.setTag(1);
            this.videoView.pause();
        }
    }

    /**
     * For audio, seeks and restarts the MediaPlayer, then updates the slide and the next exercise.
     * For video, does nothing while the player is missing or still preparing.
     */
    public static void seekAndPlay(FullScreenClass page,int msec){
        if(page.lessonType == 0){
            page.playButton.setImageResource(R.drawable.ic_pause_accent);
            page.playButton.setTag(0);

            page.audioPlayer.seekTo(msec);
            page.audioPlayer.start();
            if(page.slideList != null){
                // the slide to show is the last one that starts at or before msec
                CacheEntry entry = null;
                // With slides at 0, 5000 and 12000 ms and msec 7000, entry ends at the 5000 slide,
                // and currentSlideIndex becomes 2 with end time 12000; the index points at the
                // next slide, not the shown one. If msec is past every slide, the index and end
                // time stay unchanged.
                for(int i = 0; i < page.slideList.size(); i++){
                    CacheEntry next = (CacheEntry)page.slideList.get(i);
                    if(next.time > msec){
                        page.currentSlideIndex = i;
                        page.currentSlideEndTime = next.time;
                        break;
                    }
                    entry = next;
                }
                // The image is replaced only when the slide path changes; if the first slide
                // starts after msec, entry stays null and the current image remains.
                if(entry != null && (page.currentSlidePath == null
                    || (!page.currentSlidePath.equals(page.basePath + entry.fileName)))){
                    page.currentSlidePath = page.basePath + entry.fileName;
                    File lessonFile = new File(page.currentSlidePath);
                    // A cached file is shown directly; otherwise it is downloaded from entry.url
                    // to the same path, with BackClickListener6 passed to the task.
                    if (lessonFile.exists()) {
                        page.slideImageView.setImageURI(Uri.fromFile(lessonFile));
                    } else {
                        ImageDownloadTask imageLoader = new ImageDownloadTask(
                                new BackClickListener6(page)
                        );
                        imageLoader.executeOnExecutor(HttpRequestTask.cachedExecutor,entry.url
                                ,page.currentSlidePath);
                    }

                }
            }
            if(page.exerciseList != null) {
                // Passing size-1 scans the whole exercise list.
                page.updateNextExercise(page.exerciseList.size()-1,msec);
            }
        }else{
            if(page.videoView.player == null
                    || page.videoView.isPreparing){
                return;
            }
            page.playButton.setImageResource(R.drawable.ic_pause_accent);
            page.playButton.setTag(0);
            page.videoView.seekTo(msec);
            // Uses the position the video view reports after the seek instead of the requested
            // msec.
            msec = page.videoView.getCurrentPosition();
            if(page.exerciseList != null) {
                page.updateNextExercise(page.exerciseList.size()-1,msec);
            }
        }
    }

    /**
     * Picks the first exercise in list order, up to openIndex, whose startTime is after position.
     * With start times 3000, 9000 and 15000 and position 10000, nextExerciseIndex becomes 2 and
     * nextExerciseTime 15000. If none is later, nextExerciseIndex becomes the list size and
     * nextExerciseTime keeps its old value.
     */
    public final void updateNextExercise(int openIndex,int position){
        if(this.exerciseList == null || this.exerciseList.isEmpty()){
            return;
        }
        for(int i = 0; i <= openIndex; i++){
            ExerciseRecord record = (ExerciseRecord)this.exerciseList.get(i);
            if(record.startTime > position){
                this.nextExerciseIndex = i;
                this.nextExerciseTime = record.startTime;
                return;
            }
        }
        this.nextExerciseIndex = this.exerciseList.size();
    }

    @SuppressLint("DefaultLocale")
    public static void updateTimeDisplay(FullScreenClass page,int duration,int position){
        page.startTimeView.setText("0:00.0");
        page.seekBar.setMax(duration);
        int sec = duration / 1000;
        int min = sec / 60;
        sec -= min * 60;
        int msec = (duration / 100 % 10);
        page.endTimeView.setText(String.format(Locale.CHINESE, "%d:%02d.%01d", min, sec, msec));
        page.seekBar.setProgress(position);
        sec = position / 1000;
        min = sec / 60;
        sec -= min * 60;
        msec = (position / 100 % 10);
        page.progressTimeView.setText(String.format(Locale.CHINESE
                , "%d:%02d.%01d", min, sec, msec));
    }

}
