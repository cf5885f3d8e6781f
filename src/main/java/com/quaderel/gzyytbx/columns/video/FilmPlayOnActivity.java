/*
 * Full-screen video player: onCreate reads "url", "title" and "time" from the launching intent's
 * extras, loads the URL into the video view and hooks up prepared, completion, touch and seek-bar
 * listeners. The play button pauses or resumes playback and swaps its icon. toggleControls slides
 * the top and bottom bars out, or slides them back in and schedules hideControlsTask on
 * hideHandler 5000 ms later. onPause restores the brightness read in onCreate and saves the
 * playback position, and onDestroy drops pending handler work.
 */
package com.quaderel.gzyytbx.columns.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import app.countdown.PopupController;
import app.countdown.TouchHandler;
import app.data.BrightnessUtil;
import app.list.adapter.MediaPreparedListener;
import app.list.adapter.SeekBarDispatcher;
import app.pay.AlipayHandler;

public class FilmPlayOnActivity extends BaseActivity implements View.OnClickListener {
	public View topLayout;
	public View bottomLayout;
	public FullScreenVideoView videoView;
	public AudioManager audioManager;
	/**
	 * Screen extents in pixels, set in onCreate from width and height as in portrait and set again
	 * from the orientation in onConfigurationChanged.
	 */
	public float longSide;
	public float shortSide;
	public float touchDownX;
	public float touchDownY;
	public TextView playTimeView;
	public TextView totalTimeView;
	public SeekBar seekBar;
	/**
	 * Playback position in milliseconds: the intent's "time" extra when positive, overwritten with
	 * the video's current position in onPause.
	 */
	public int savedPosition;
	public int dp;
	public int originalBrightness;
	public int gestureType;
	public int gestureStartValue;
	public ImageView playButton;
	private static final int hideCode = 0;
	public PopupController playerHelper;
	public final SeekBarDispatcher seekListener = new SeekBarDispatcher(7, this);
	public void onClick(View oneView) {
		if(oneView.getId()==R.id.play_btn){
			// Branches on the view's live playing state, so a tap pauses a playing video and
			// starts one that is paused or stopped.
			if(videoView.isPlaying()){
				videoView.pause();
				playButton.setImageResource(R.drawable.video_btn_down);
			}else{
				videoView.start();
				playButton.setImageResource(R.drawable.video_btn_on);
			}
		}
	}

	public final AlipayHandler hideHandler=new AlipayHandler(this, Looper.getMainLooper(),3);
	public final VideoTaskRunnable hideControlsTask = new VideoTaskRunnable(0, this);

	/**
	 * Formats the duration as total minutes and seconds, independent of the time zone. 125000 ms
	 * gives "02:05", and 3725000 ms (62 min 5 s) gives "62:05".
	 */
	public static String formatTime(long milliseconds) {
		long totalSeconds = milliseconds / 1000;
		return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}

	public boolean autoHideEnabled=true;
	public final TouchHandler touchListener = new TouchHandler(9, this);

	public static void toggleControls(FilmPlayOnActivity filmPlayOnActivity) {
		Animation downToUp,upToDown;
		// The top bar's visibility alone picks the branch, and the bottom bar is animated
		// alongside it either way.
		if (filmPlayOnActivity.topLayout.getVisibility() == View.VISIBLE) {
			// 隐藏
			filmPlayOnActivity.topLayout.clearAnimation();
			upToDown = AnimationUtils.loadAnimation(filmPlayOnActivity, R.anim.option_leave_from_top);
			upToDown.setAnimationListener(new BackClickListener5(filmPlayOnActivity, 0));// 动画效果监听
			filmPlayOnActivity.topLayout.startAnimation(upToDown);// 执行动画
			
			filmPlayOnActivity.bottomLayout.clearAnimation();
			upToDown = AnimationUtils.loadAnimation(filmPlayOnActivity, R.anim.option_leave_from_bottom);
			upToDown.setAnimationListener(new BackClickListener5(filmPlayOnActivity, 1));// 动画效果监听
			filmPlayOnActivity.bottomLayout.startAnimation(upToDown);
		
		}else{
			// 显示
			filmPlayOnActivity.topLayout.setVisibility(View.VISIBLE);
			filmPlayOnActivity.topLayout.clearAnimation();
			downToUp = AnimationUtils.loadAnimation(filmPlayOnActivity, R.anim.option_entry_from_top);
			filmPlayOnActivity.topLayout.startAnimation(downToUp);
			
			filmPlayOnActivity.bottomLayout.setVisibility(View.VISIBLE);
			filmPlayOnActivity.bottomLayout.clearAnimation();
			downToUp = AnimationUtils.loadAnimation(filmPlayOnActivity, R.anim.option_entry_from_bottom);
			filmPlayOnActivity.bottomLayout.startAnimation(downToUp);
			Handler handler=filmPlayOnActivity.hideHandler;
			VideoTaskRunnable seBarTask=filmPlayOnActivity.hideControlsTask;
			// Removing the pending task first restarts the countdown on every show instead of
			// queuing a second hide, so the bars leave 5000 ms after the latest show.
			handler.removeCallbacks(seBarTask);// 移除任务
			handler.postDelayed(seBarTask, 5000);// 重新设置任务
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Reads orientation and metrics from the current resources, not from config. On a
		// 1920x1080 screen, landscape gives longSide 1920 and shortSide 1080; portrait reports
		// 1080x1920, and the swapped assignments give the same values. Any other orientation
		// leaves both unchanged.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			longSide = this.getResources().getDisplayMetrics().widthPixels;
			shortSide = this.getResources().getDisplayMetrics().heightPixels;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			shortSide = this.getResources().getDisplayMetrics().widthPixels;
			longSide = this.getResources().getDisplayMetrics().heightPixels;
		}
		super.onConfigurationChanged(config);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup is skipped entirely when initialized is false. onDestroy checks the same flag.
		if(!initialized)return;
		setContentView(R.layout.activity_vedio_play);
		playerHelper = new PopupController(this);
		videoView = (FullScreenVideoView) findViewById(R.id.videoview);
		playTimeView=(TextView) findViewById(R.id.play_time);
		totalTimeView=(TextView) findViewById(R.id.total_time);
		playButton=(ImageView) findViewById(R.id.play_btn);
		seekBar=(SeekBar) findViewById(R.id.seekbar);
		topLayout=findViewById(R.id.top_layout);//顶部布局
		bottomLayout=findViewById(R.id.bottom_layout);// 底部布局
		TextView nameTextView =(TextView) findViewById(R.id.video_title);// 标题
		TextView chongShiTText=(TextView) findViewById(R.id.left_tv);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		shortSide = getResources().getDisplayMetrics().widthPixels;
		longSide = getResources().getDisplayMetrics().heightPixels;
		dp=BitmapUtils.dpToPx(this, 18.0F);
		// Read before any brightness change so onPause can put this value back; it is -1 when the
		// setting is absent.
		originalBrightness = android.provider.Settings.System.getInt(this.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(seekListener);
		Intent intent=this.getIntent();
		if(intent!=null){
			Bundle b=intent.getExtras();
			if(b!=null){
				String url = b.getString("url");
				String name = b.getString("title");
				int position  = b.getInt("time", 0);
				// Only a positive "time" is kept; a zero, negative or missing value leaves
				// savedPosition at 0 on a fresh activity.
				if (position > 0) {
					savedPosition = position;
				}
				// A null or empty url skips loading, the title and all three player listeners; the
				// play button, seek bar and left text are wired either way.
				if (url != null && !url.equals("")) {
					nameTextView.setText(name);
					videoView.setVideoPath(url);
					videoView.requestFocus();
					videoView.setOnPreparedListener(new MediaPreparedListener(12, this));

			        videoView.setOnCompletionListener(new CompletionHandler(18, this));

					videoView.setOnTouchListener(touchListener);
				}
			}
		}
		chongShiTText.setOnClickListener(new FinishWithResultClickListener(this));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(!initialized)return;
		// removeCallbacksAndMessages(null) on the next line clears everything on hideHandler,
		// including a pending hideControlsTask, so nothing posted by toggleControls runs after
		// destroy.
		hideHandler.removeMessages(hideCode);
		hideHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onPause() {
		super.onPause();
		BrightnessUtil.restoreBrightness(this, originalBrightness);
		// Records the position in milliseconds at the moment the screen is paused.
		savedPosition = videoView.getCurrentPosition();
	}}
