/*
 * Plays one video in portrait from the launching intent's "url", "title" and "time" extras, with a
 * play/pause button, a seek bar, and top and bottom control bars. Touches on the video go to
 * videoTouchListener. toggleControls either slides the bars out, with AnimationEndListener hiding
 * them when the animation ends, or slides them in and queues hideControlsTask on hideHandler. Each
 * pause saves the position in lastPosition and restores the brightness read at creation. The exit
 * control returns the position to the caller.
 */
package com.quaderel.gzyytbx.columns.wordvideo;

import app.countdown.PopupController;
import app.countdown.TouchHandler;

import app.list.adapter.MediaPreparedListener;
import app.list.adapter.SeekBarDispatcher;

import app.pay.AlipayHandler;

import app.data.BrightnessUtil;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.video.FullScreenVideoView;
import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FilmPlayPortrait extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INT;


    
    public FullScreenVideoView videoView;
    
    public PopupController popupController;
    
    public TextView playTimeView;
    
    public TextView totalTimeView;
    
    public ImageView playButton;
    
    public SeekBar seekBar;
    
    /**
     * Position to resume from. It is taken from the "time" extra only when positive, and
     * overwritten with the video view's position on every pause.
     */
    public int lastPosition;
    public float touchStartX;
    public float touchStartY;
    /**
     * Display width and height in pixels. onConfigurationChanged reassigns them so the short side
     * is the width in portrait and the height in landscape.
     */
    public float screenShortSide;
    public float screenLongSide;
    public AudioManager audioManager;
    /**
     * System brightness read once at creation, or -1 when the setting is absent. It is handed to
     * BrightnessUtil on every pause.
     */
    public int originalBrightness;
    public View topLayout;
    public View bottomLayout;
    public int pendingFlag;
    public int pendingSeek;
    
    public int textPaddingPx;
    
    public final SeekBarDispatcher seekListener = new SeekBarDispatcher(9, this);
    
    /**
     * Bound to the main looper, so hideControlsTask touches the bar views on the UI thread.
     * onDestroy clears everything queued here.
     */
    public final AlipayHandler hideHandler = new AlipayHandler(this, Looper.getMainLooper(), 4);
    public final VideoTaskRunnable hideControlsTask = new VideoTaskRunnable(3, this);
    
    public boolean autoHideEnabled = true;

    // Formats a millisecond position as minutes and seconds.
    public static String formatTime(long timeMs) {
        // Integer division drops fractions rather than rounding. Example: 125999 ms gives 125 s,
        // which is 2 min 5 s, printed as "02:05". From 100 minutes on, the minutes field grows
        // past two digits, for example "100:00".
        long totalSeconds = timeMs / 1000;
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    public void onClick(View v) {
        // Only the play button is handled here; clicks from any other view routed to this listener
        // do nothing.
        if (v.getId() == R.id.play_btn) {
            // The icon shows the state after the tap: video_btn_down once paused and video_btn_on
            // once playing.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.drawable.video_btn_down);
            } else {
                videoView.start();
                playButton.setImageResource(R.drawable.video_btn_on);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base activity leaves initialized false, setup stops right after super.onCreate
        // and every view field stays null.
        if (!this.initialized) {
            return;
        }
        setContentView(R.layout.activity_vedio_portrait);
        this.popupController = new PopupController(this);
        this.videoView = (FullScreenVideoView) findViewById(R.id.videoview);
        this.playTimeView = (TextView) findViewById(R.id.play_time);
        this.totalTimeView = (TextView) findViewById(R.id.total_time);
        this.playButton = (ImageView) findViewById(R.id.play_btn);
        this.seekBar = (SeekBar) findViewById(R.id.seekbar);
        this.topLayout = findViewById(R.id.top_layout);
        this.bottomLayout = findViewById(R.id.bottom_layout);

        TextView videoTitleView = (TextView) findViewById(R.id.video_title);
        TextView rightText = (TextView) findViewById(R.id.left_tv);
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Width is taken as the short side, as for a portrait start. onConfigurationChanged swaps
        // the two values when the orientation reports landscape.
        this.screenShortSide = getResources().getDisplayMetrics().widthPixels;
        this.screenLongSide = getResources().getDisplayMetrics().heightPixels;
        this.textPaddingPx = BitmapUtils.dpToPx(this, 18.0f);
        this.originalBrightness = Settings.System.getInt(getContentResolver(), "screen_brightness", -1);

        this.playButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this.seekListener);

        Intent intent = getIntent();
        // A missing intent, missing extras, or an empty or null url skips all playback setup,
        // including the video listeners. The exit control and the padding task are still installed
        // below.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String videoUrl = bundle.getString("url");
                String videoTitle = bundle.getString("title");
                int startPosition = bundle.getInt("time", 0);

                // A zero or missing "time" leaves lastPosition at its default of 0.
                if (startPosition > 0) {
                    this.lastPosition = startPosition;
                }

                if (videoUrl != null && !videoUrl.equals("")) {
                    videoTitleView.setText(videoTitle);
                    this.videoView.setVideoPath(videoUrl);
                    this.videoView.requestFocus();

                    videoView.setOnPreparedListener(new MediaPreparedListener(17, this));
                    this.videoView.setOnCompletionListener(new CompletionHandler(22, this));
                    this.videoView.setOnTouchListener(this.videoTouchListener);
                }
            }
        }

        rightText.setOnClickListener(new ExitClickListener(this));

        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        // Posting to the content view defers NavPaddingTask to a later pass of the main queue,
        // after the view hierarchy has been attached.
        content.post(new NavPaddingTask(this, content, 0));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Orientations other than landscape or portrait leave both stored sides unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.screenLongSide = getResources().getDisplayMetrics().widthPixels;
            this.screenShortSide = getResources().getDisplayMetrics().heightPixels;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.screenShortSide = getResources().getDisplayMetrics().widthPixels;
            this.screenLongSide = getResources().getDisplayMetrics().heightPixels;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (!this.initialized) {
            return;
        }
        // Dropping all queued work stops a pending hideControlsTask from running against views of
        // a destroyed activity.
        this.hideHandler.removeMessages(0);
        this.hideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Brightness is restored on every pause, not only on exit, so leaving the screen never
        // keeps the player's setting.
        BrightnessUtil.restoreBrightness(this, this.originalBrightness);
        this.lastPosition = this.videoView.getCurrentPosition();
    }

    
    /**
     * Although this field is declared below the methods, field initializers run in textual order
     * before the constructor body, so it is set before onCreate attaches it.
     */
    public final TouchHandler videoTouchListener = new TouchHandler(13, this);


    static {
        DEFAULT_INT = 0;
    }

    // Hides the control bars when visible; otherwise shows them and schedules hiding after five seconds.
    public static void toggleControls(FilmPlayPortrait activity) {
        // A value of 0 is View.VISIBLE. Checking only the top bar assumes both bars change
        // visibility together, as both branches here keep them.
        if (activity.topLayout.getVisibility() == 0) {
            // clearAnimation cancels a slide still in progress so that rapid taps do not stack
            // animations on the same bar.
            activity.topLayout.clearAnimation();
            Animation topAnimation = AnimationUtils.loadAnimation(activity, R.anim.option_leave_from_top);
            topAnimation.setAnimationListener(new AnimationEndListener(activity, 0));
            activity.topLayout.startAnimation(topAnimation);

            activity.bottomLayout.clearAnimation();
            Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.option_leave_from_bottom);
            bottomAnimation.setAnimationListener(new AnimationEndListener(activity, 1));
            activity.bottomLayout.startAnimation(bottomAnimation);
            return;
        }

        // The bar becomes VISIBLE before its entry animation starts; otherwise the slide-in would
        // run on a hidden view.
        activity.topLayout.setVisibility(View.VISIBLE);
        activity.topLayout.clearAnimation();
        Animation topAnimation = AnimationUtils.loadAnimation(activity, R.anim.option_entry_from_top);
        activity.topLayout.startAnimation(topAnimation);

        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.bottomLayout.clearAnimation();
        Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.option_entry_from_bottom);
        activity.bottomLayout.startAnimation(bottomAnimation);

        Handler handler = activity.hideHandler;
        VideoTaskRunnable runnable = activity.hideControlsTask;
        // Removing the pending task first keeps at most one hide queued, so each show restarts the
        // full 5000 ms countdown instead of inheriting an older one.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000L);
    }
}
