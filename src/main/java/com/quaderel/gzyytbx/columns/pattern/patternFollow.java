/*
 * Runs a follow-along practice screen for the pattern the current unit is studying. onViewCreated
 * builds one PatternItem per text line of the pattern, lists the items, and starts the pattern's
 * video or, in picture mode, a rotating set of images. playTrack seeks the video to a line's start
 * time. When a non-empty recording for that line exists, original sound is off and TTS is off, it
 * mutes the video and plays the recording through a separate MediaPlayer. showTrackInfo fills the
 * pronunciation panel and shields for one line, while stopPlayback and onDestroyView tear down the
 * timer, recorder and player. The listeners share state through public fields such as
 * currentIndex, trackState and the playButton tag, which is -1 before any video starts, 0 while
 * the pause icon shows and 1 while the play icon shows.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import countdown.AddWordClickListener;
import app.countdown.ClickListeners;
import app.countdown.TouchHandler;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.AutoSwitchImageView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import app.list.adapter.MediaPreparedListener;
import app.list.adapter.SeekBarDispatcher;
import adapter.ItemAdapter;
import app.model.ReviewRecord;
import audio.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class patternFollow extends HostFragment {
	public ReviewRecord currentPattern;

	public ListView trackListView;
	public LinearLayout shieldLayout;
	public LinearLayout pronunciationLayout;
	public Button audioButton;
	public TextView pronunText, recordText, playRecordText, scoreText;
	public ImageView recordIcon, playRecordIcon;
	public ImageView shield1, shield2, shield3, shield4, shield5;
	public ProgressBar scoreProgress;
	public ImageButton playButton;
	public TextView currentTimeText, endTimeText;
	public SeekBar seekBar;
	public TextView startTimeText;
	public CustomVideoView videoView;
	public AutoSwitchImageView imageSwitcher;

	/**
	 * Video position captured in onPause. onViewCreated sets it to -1, and onResume seeks back
	 * only when it is positive.
	 */
	public int savedPosition;
	public boolean isPlaying, wasPlaying, trackActive, recordingPending;
	public MediaPlayer mediaPlayer;
	public Handler handler;
	public app.pay.AddWordClickListener progressUpdater;
	public String currentText;
	public String audioTempDir;

	public ItemAdapter trackAdapter;

	/**
	 * trackCount is copied from trackItems.size() once the items are built. currentIndex stays -1
	 * until playTrack selects a line.
	 */
	public int trackCount, currentIndex;
	public ArrayList trackItems;
	public LayoutInflater inflater;

	/**
	 * playTrack does nothing unless trackState is 0, and stopPlayback puts it back to 0.
	 * scoreWindow is a millisecond span computed in showTrackInfo and never below 1000.
	 * totalTextLength is the summed character count of all text lines.
	 */
	public int trackState, scoreWindow, totalTextLength;
	public boolean originalSound, readTextContinue;
	public boolean useTts;
	/**
	 * showTextMode is copied into each item's level. displayMode 1 makes playVideo show rotating
	 * images instead of the video view.
	 */
	public int showTextMode, completeMode, displayMode;
	public AddWordClickListener countDownTimer;

	public AudioRecorder scoreRecorder;

	/**
	 * Eight drawables that imageSwitcher cycles through when displayMode is 1.
	 */
	public static final int[] singingImages = {
			R.drawable.pic_singing_1, R.drawable.pic_singing_2,
			R.drawable.pic_singing_3, R.drawable.pic_singing_4,
			R.drawable.pic_singing_5, R.drawable.pic_singing_6,
			R.drawable.pic_singing_7, R.drawable.pic_singing_8 };

	public SeekBarDispatcher seekBarListener;
	public PlayPauseListener playClickListener;

	// 当前单元信息
	public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;

	// 播放指定位置的句子
	public static void playTrack(patternFollow fragment, int position) {
		// Ignores the request until the video player exists and has finished preparing, and while
		// trackState is nonzero.
		if (fragment.videoView.player != null && fragment.trackState == 0
				&& !fragment.videoView.isPreparing) {
			if (fragment.trackCount > 0 && position >= 0) {
				// A position past the last line only refreshes the list, and nothing is played.
				if (position >= fragment.trackCount) {
					fragment.trackAdapter.notifyDataSetInvalidated();
				} else {
					PatternItem trackItem = (PatternItem) fragment.trackItems.get(position);
					if (trackItem != null) {
						fragment.trackActive = true;
						fragment.recordingPending = false;

						// In TTS mode the current text is cleared and any timer, recorder or audio
						// playback is stopped before the panel is refilled for the new line, so
						// the panel never shows stale state while the seek happens.
						if (fragment.useTts) {
							fragment.currentText = "";
							fragment.stopPlayback();
							fragment.showTrackInfo(trackItem);
						}

						fragment.playButton.setImageResource(R.drawable.ic_pause);
						fragment.playButton.setTag(Integer.valueOf(0));
						fragment.isPlaying = true;
						// startTime is in seconds and the video seeks in milliseconds, so for
						// example 2.5 becomes 2500.
						fragment.videoView.seekTo((int) (trackItem.startTime * 1000.0));

						// 更新当前轨道索引
						int previousIndex = fragment.currentIndex;
						// Clears the previous line's played flag before the new line is marked,
						// and the bounds check covers the initial currentIndex of -1.
						if (previousIndex >= 0 && previousIndex < fragment.trackCount) {
							PatternItem previousItem = (PatternItem) fragment.trackItems.get(previousIndex);
							if (previousItem != null && previousItem.played) {
								previousItem.played = false;
							}
						}

						// 设置新的当前轨道
						fragment.currentIndex = position;
						trackItem.played = true;

						// 更新列表视图
						fragment.trackListView.setSelectionFromTop(position, 0);
						// The adapter's selected position follows currentIndex, and
						// notifyDataSetInvalidated forces every visible row to redraw with the new
						// highlight.
						fragment.trackAdapter.selectedPosition = fragment.currentIndex;
						fragment.trackAdapter.notifyDataSetInvalidated();

						File audioFile = null;

						// A recording is only considered when neither TTS nor original sound is
						// chosen. It lives at the .wav path stored in imagePath and must be an
						// existing, non-empty file.
						if (!fragment.useTts && !fragment.originalSound) {
							File tempFile = new File(trackItem.imagePath);
							if (tempFile.exists() && tempFile.isFile() && tempFile.length() > 0L) {
								audioFile = tempFile;
							}
						}

						// Without a recording the video's own audio plays at full volume. With
						// one, the video is muted and the recording plays from its start. reset()
						// comes first so setDataSource is called on an idle player whatever state
						// the last line left it in.
						if (audioFile == null) {
							fragment.videoView.player.setVolume(1.0F, 1.0F);
						} else {
							fragment.videoView.player.setVolume(0.0F, 0.0F);
							String audioPath = audioFile.getAbsolutePath();
							fragment.mediaPlayer.reset();

							try {
								fragment.mediaPlayer.setDataSource(audioPath);
								fragment.mediaPlayer.prepare();
								fragment.mediaPlayer.start();
							} catch (IOException exception) {
								exception.printStackTrace();
								fragment.videoView.player.setVolume(1.0F, 1.0F);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Sets the seek bar range and writes both times as m:ss.mmm. For example, 75250 ms gives
	 * totalSeconds 75, minutes 1, seconds 15 and milliseconds 250, which prints as "1:15.250".
	 */
	public final void updateTimeDisplay(int totalDuration, int currentPosition) {
		String formattedTime = "";
		int totalSeconds;
		int minutes;
		int seconds;
		int milliseconds;

		// 重置开始时间显示
		startTimeText.setText("0:00.000");

		// 更新 SeekBar 的最大值和进度条侦听器
		seekBar.setMax(totalDuration);
		totalSeconds = totalDuration / 1000;
		minutes = totalSeconds / 60;
		seconds = totalSeconds - minutes * 60;
		milliseconds = totalDuration % 1000;
		formattedTime = String.format(Locale.CHINESE, "%d:%02d.%03d", minutes, seconds, milliseconds);
		endTimeText.setText(formattedTime);
		// The listener is detached while progress is set programmatically, so seekBarListener does
		// not react to this update as if the user had dragged, and is then reattached.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setProgress(currentPosition);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		totalSeconds = currentPosition / 1000;
		minutes = totalSeconds / 60;
		seconds = totalSeconds - minutes * 60;
		milliseconds = currentPosition % 1000;
		formattedTime = String.format(Locale.CHINESE, "%d:%02d.%03d", minutes, seconds, milliseconds);
		currentTimeText.setText(formattedTime);
	}

	/**
	 * Reads the pattern settings from the app's private preferences file (mode 0). Defaults apply
	 * when a key is absent: text mode 0, complete mode 0, original sound off and continuous
	 * reading on.
	 */
	public final void loadPreferences() {
		SharedPreferences prefs = mainActivity
				.getApplicationContext()
				.getSharedPreferences("WSGZYYTBXFiles", 0);
		showTextMode = prefs.getInt("PatternShowTextMode", 0);
		completeMode = prefs.getInt("PatternCompleteMode", 0);
		originalSound = prefs.getBoolean("PatternOriginalSound", false);
		readTextContinue = prefs.getBoolean("PatternReadTextContinue", true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_patternfollow, container, false);

		title = "PatternFollow";
		return rootView;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Remembers where the video stopped and switches the button to the play icon with tag 1.
		savedPosition = videoView.getCurrentPosition();
		playButton.setImageResource(R.drawable.ic_bottom_play);
		playButton.setTag(Integer.valueOf(1));
		videoView.pause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Restores the pause icon and tag 0 and seeks back to the saved spot, but does not call
		// start on the video itself.
		if (savedPosition > 0) {
			playButton.setImageResource(R.drawable.ic_pause);
			playButton.setTag(Integer.valueOf(0));
			videoView.seekTo(savedPosition);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The pattern shown is the one at the unit's StudyingIndex.
		currentPattern = unitInfo.m_patternlist.get(unitInfo.StudyingIndex);
		mainActivity.setBarTitles(unitInfo.unitname, currentPattern.word);

		// 初始化界面控件
		trackListView = (ListView) rootView.findViewById(R.id.lvTracklist);
		shieldLayout = (LinearLayout) rootView.findViewById(R.id.llShield);
		pronunciationLayout = (LinearLayout) rootView.findViewById(R.id.llPronun);
		audioButton = (Button) rootView.findViewById(R.id.btPronun);
		pronunText = (TextView) rootView.findViewById(R.id.tvPronunText);
		recordIcon = (ImageView) rootView.findViewById(R.id.ivRecord);
		recordText = (TextView) rootView.findViewById(R.id.tvRecord);
		playRecordIcon = (ImageView) rootView.findViewById(R.id.ivPlayrecord);
		playRecordText = (TextView) rootView.findViewById(R.id.tvPlayrecord);
		scoreText = (TextView) rootView.findViewById(R.id.tvScore);
		shield1 = (ImageView) rootView.findViewById(R.id.ivShield1);
		shield2 = (ImageView) rootView.findViewById(R.id.ivShield2);
		shield3 = (ImageView) rootView.findViewById(R.id.ivShield3);
		shield4 = (ImageView) rootView.findViewById(R.id.ivShield4);
		shield5 = (ImageView) rootView.findViewById(R.id.ivShield5);
		scoreProgress = (ProgressBar) rootView.findViewById(R.id.pbGetscore);
		playButton = (ImageButton) rootView.findViewById(R.id.ibtPalyAudio);
		currentTimeText = (TextView) rootView.findViewById(R.id.tvProgress);
		endTimeText = (TextView) rootView.findViewById(R.id.tvEnd);
		seekBar = (SeekBar) rootView.findViewById(R.id.sbVideo);
		startTimeText = (TextView) rootView.findViewById(R.id.tvStart);
		View prevButton = (ImageButton) rootView.findViewById(R.id.ibtPrevious);
		View nextButton = (ImageButton) rootView.findViewById(R.id.ibtNext);
		final View recordLayout = (LinearLayout) rootView.findViewById(R.id.llRecord);
		final View playRecordLayout = (LinearLayout) rootView.findViewById(R.id.llPlayrecord);
		videoView = (CustomVideoView) rootView.findViewById(R.id.vvVideo);
		imageSwitcher = (AutoSwitchImageView) rootView.findViewById(R.id.aiImage);
		Button prevNavButton = (Button) rootView.findViewById(R.id.btPre);
		Button nextNavButton = (Button) rootView.findViewById(R.id.btNxt);
		// 获取图片切换控件的 LayoutParams
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageSwitcher.getLayoutParams();
		// 设置显示区域高度
		layoutParams.height = (int) (MainApp.screenWidth * 0.48);
		imageSwitcher.setLayoutParams(layoutParams);
		imageSwitcher.setMaxWidth(layoutParams.width);
		imageSwitcher.setMaxHeight(layoutParams.height);

		// 获取音频临时文件夹路径
		audioTempDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audiotemp/";

		// 创建音频临时目录（如果不存在）
		File dir = new File(audioTempDir);
		// If the audio folder cannot be created the method returns here, before the player,
		// listeners and items are set up.
		if (!dir.exists()) {
			boolean isCreated = dir.mkdirs();
			if (!isCreated) {
				return;
			}
		}
		// 初始化变量
		currentIndex = -1;
		savedPosition = -1;
		isPlaying = false;
		wasPlaying = false;
		trackActive = false;
		recordingPending = false;
		mediaPlayer = new MediaPlayer();
		audioButton.setTag(Boolean.FALSE);
		trackItems = new ArrayList<>();
		trackCount = 0;
		// Tag -1 marks that no video has started yet.
		playButton.setTag(Integer.valueOf(-1));

		// 设置 MediaPlayer 的完成侦听器（播放完毕时和出错时处理）
		mediaPlayer.setOnCompletionListener(new FollowCompletionListener(this, 0));
		mediaPlayer.setOnErrorListener(new MediaErrorListener(this, 0));
		pronunciationLayout.setVisibility(View.GONE);
		scoreProgress.setVisibility(View.INVISIBLE);
		Button settingsButton = (Button) rootView.findViewById(R.id.btSettings);
		settingsButton.setOnClickListener(new PatternSettingsListener(this, settingsButton));
		// Preferences must be loaded before the items are built, because showTextMode is copied
		// into every item.
		loadPreferences();
		audioButton.setOnClickListener(new RecordToggleListener(this));
		recordLayout.setOnClickListener(new PatternRecordListener(this));
		playRecordLayout.setOnClickListener(new PatternPlayListener(this));
		trackListView.setOnItemClickListener(new ClickListeners(this, 17));
		playClickListener = new PlayPauseListener(this);
		playButton.setOnClickListener(playClickListener);
		seekBarListener = new SeekBarDispatcher(4, this);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		seekBar.setOnTouchListener(new TouchHandler(6, this));
		prevButton.setOnClickListener(new RewindListener(this));
		nextButton.setOnClickListener(new ForwardListener(this));
		// 设置视频加载进度条
		ProgressBar loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.pbLoading);
		videoView.setLoadingView(loadingProgressBar, 0);
		videoView.setLayoutParams(layoutParams);
		videoView.videoWidth = layoutParams.width;
		videoView.videoHeight = layoutParams.height;
		videoView.setOnCompletionListener(new FollowCompletionListener(this, 1));
		videoView.setOnErrorListener(new MediaErrorListener(this, 1));
		// Bound to the main looper so progressUpdater, posted from playVideo, runs on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());
		trackAdapter = new ItemAdapter(this, trackItems, 1);
		trackListView.setAdapter(trackAdapter);

		// 确定显示方式（1 表示显示动画图片）
		int buttonNumber = currentPattern.level;
		// A positive level maps to displayMode = value - 1, so 1 gives 0 (video) and 2
		// gives 1 (pictures). Zero or a negative value defaults to 1.
		displayMode = buttonNumber > 0 ? buttonNumber - 1 : 1;
		// 重置总文本长度
		totalTextLength = 0;

		// 获取模式对应文本切分为数组，并遍历处理
		String[] text = currentPattern.resultIcon.split("\r\n");
		String[] mp3Paths = currentPattern.categoryId.split("\r\n");

		for (int i = 0; i < text.length; i++) {
			// type -1 means the line has no score yet, which makes showTrackInfo show an empty
			// score. repeatCount is set to 1 below, so the "本句不打分" branch is not reached for items
			// built here.
			PatternItem trackItem = new PatternItem();
			trackItem.played = false;
			trackItem.type = -1;
			trackItem.translation = "";
			trackItem.label = "";
			trackItem.imagePath = "";
			trackItem.order = 0;
			trackItem.recordPath = "";
			trackItem.audioPath = "";
			trackItem.text = "";
			trackItem.startTime = 0.0;
			trackItem.duration = 0.0;
			trackItem.repeatCount = 0;

			// 根据模式的显示文本、句子索引等声明一个模式项
			trackItem.level = showTextMode;
			// For example, id 3 and line 2 give order 32, so the recording is audioTempDir +
			// userId + "_32.wav". Orders stay distinct across patterns only while a
			// pattern has at most ten lines.
			trackItem.order = currentPattern.id * 10 + i;
			trackItem.repeatCount = 1;
			// imagePath holds this line's recording file path, not an image.
			trackItem.imagePath = audioTempDir + MainApp.settings.userId + "_" + trackItem.order + ".wav";
			String wavText = text[i];
			if (wavText != null) {
				trackItem.recordPath = wavText;
				// The line text goes into both recordPath, which showTrackInfo displays, and text.
				trackItem.text = wavText;
				totalTextLength += wavText.length();
			}

			if (i < mp3Paths.length) {
				String audioPath = mp3Paths[i];
				if (audioPath != null) {
					trackItem.audioPath = audioPath;
				}
			}

			trackItems.add(trackItem);
		}

		trackCount = trackItems.size();

		// When there are no items, the video area grows to 0.67 of the screen width and the record
		// button is hidden.
		if (trackCount > 0) {
			trackAdapter.notifyDataSetChanged();
			audioButton.setVisibility(View.VISIBLE);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
			params.height = (int) (MainApp.screenWidth * 0.67);
			videoView.setLayoutParams(params);
			videoView.videoWidth = params.width;
			videoView.videoHeight = params.height;
			audioButton.setVisibility(View.GONE);
		}

		String videoUrl = currentPattern.noteFile;
		// A cached file named bookId_noteFile is played when it exists and is not empty.
		// Otherwise the video is streamed through the proxy, and skipped if noteUrl or
		// noteFile is empty.
		if (videoUrl != null && videoUrl.length() > 2) {
			String cachePath = MainApp.videoCacheDir + MainApp.session.bookId + "_" + currentPattern.noteFile;
			File cacheFile = new File(cachePath);
			if (cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0L) {
				playVideo(cachePath);
			} else {
				String songId = currentPattern.noteUrl;
				String songName = currentPattern.noteFile;
				if (!TextUtils.isEmpty(songId) && !TextUtils.isEmpty(songName)) {
					playVideo(MainApp.getProxy().getProxyUrl(MainApp.serverUrl(songId + "&filename=" + songName)));
				}
			}
		}

		prevNavButton.setText("返回");
		// On the last pattern of the unit the next button reads "返回列表", otherwise "下一个". Both
		// buttons share one listener.
		if (unitInfo.StudyingIndex == unitInfo.m_patternlist.size() - 1) {
			nextNavButton.setText("返回列表");
		} else {
			nextNavButton.setText("下一个");
		}

		FollowNavListener navListener = new FollowNavListener(this);
		prevNavButton.setOnClickListener(navListener);
		nextNavButton.setOnClickListener(navListener);
	}

	public final void showTrackInfo(PatternItem track) {
		pronunText.setText(track.recordPath);
		recordText.setText("点击录音");
		recordIcon.setImageLevel(1);
		double endTime = track.duration;
		if (endTime < 0.001) {
			// duration is used as the line's end time in seconds. An end below 1 ms means the
			// window runs to the end of the video. Otherwise it is the line span plus 100 ms, so
			// start 3.2 and end 5.0 give 1900.
			scoreWindow = (int) (videoView.duration - track.startTime * 1000.0 + 100.0);
		} else {
			scoreWindow = (int) ((endTime - track.startTime) * 1000.0 + 100.0);
		}

		// Short lines are raised to a 1 second window: start 1.0 and end 1.5 would give 600, which
		// becomes 1000.
		if (scoreWindow < 1000) {
			scoreWindow = 1000;
		}

		scoreProgress.setVisibility(View.INVISIBLE);

		if (track.repeatCount == 0) {
			resetShields();
			scoreText.setText("本句不打分。");
		} else if (track.type >= 0) {
			String scoreInfo = "得分：" + track.translation;
			scoreInfo += " " + track.label;
			scoreText.setText(scoreInfo);
			shieldLayout.setVisibility(View.VISIBLE);
			// 根据得分设置盾牌
			if (track.type >= 1) {
				shield1.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield1.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (track.type >= 2) {
				shield2.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield2.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (track.type >= 3) {
				shield3.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield3.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (track.type >= 4) {
				shield4.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield4.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (track.type >= 5) {
				shield5.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield5.setImageResource(R.drawable.ic_shield_full_u);
			}
		} else {
			resetShields();
			scoreText.setText("");
		}
		// The play-record label and icon level follow whether a non-empty recording file exists at
		// imagePath.
		File filePath = new File(track.imagePath);
		if (filePath.exists() && filePath.isFile() && filePath.length() > 0L) {
			playRecordText.setText("播放录音");
			playRecordIcon.setImageLevel(1);
		} else {
			playRecordText.setText("无录音");
			playRecordIcon.setImageLevel(0);
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// Removing the posted progressUpdater keeps it from running after the views are gone.
		if (handler != null && progressUpdater != null) {
			handler.removeCallbacks(progressUpdater);
			progressUpdater = null;
		}

		// The player is stopped only if playing, then released and nulled, so later code that
		// checks for null skips it.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		if (scoreRecorder != null) {
			scoreRecorder.stop();
			scoreRecorder = null;
		}

		// Finally hands audioTempDir to BitmapUtils.clearDirectoryContents.
		BitmapUtils.clearDirectoryContents(audioTempDir);
	}

	public final void stopPlayback() {
		// Returning trackState to 0 lets playTrack accept the next line.
		trackState = 0;

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		if (scoreRecorder != null) {
			// An IllegalStateException from release is printed and swallowed, so the recorder
			// field is still cleared.
			try {
				scoreRecorder.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			scoreRecorder = null;
		}

		// Stops only the recording player and leaves the video untouched, then resets the record
		// label and icon.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}

		recordText.setText("点击录音");
		recordIcon.setImageLevel(1);
	}

	public final void playVideo(String videoPath) {
		// In picture mode the rotating images are shown with a random start and the video size
		// fields are set to 1. Otherwise the video is shown and rotation stops.
		if (displayMode == 1) {
			imageSwitcher.setVisibility(View.VISIBLE);
			videoView.videoWidth = 1;
			videoView.videoHeight = 1;
			AutoSwitchImageView autoSwitchImageView = imageSwitcher;
			autoSwitchImageView.setImageResources(singingImages);
			imageSwitcher.switchEnabled = true;
			imageSwitcher.randomStart = true;
			imageSwitcher.startAutoSwitch();
		} else {
			imageSwitcher.setVisibility(View.INVISIBLE);
			videoView.setVisibility(View.VISIBLE);
			imageSwitcher.stopAutoSwitch();
		}

		videoView.setMyPreparedListener(new MediaPreparedListener(8, this));
		videoView.setVideoPath(videoPath);
		videoView.requestFocus();
		videoView.start();
		playButton.setImageResource(R.drawable.ic_pause);
		playButton.setTag(Integer.valueOf(0));
		// The time display starts at 0 against whatever videoView.duration holds when start is
		// called.
		updateTimeDisplay(videoView.duration, 0);

		// progressUpdater is created and posted only once, so repeated calls do not stack
		// callbacks. onDestroyView removes it.
		if (progressUpdater == null) {
			progressUpdater = new app.pay.AddWordClickListener(22, this);
			handler.postDelayed(progressUpdater, 0L);
		}
	}

	/**
	 * Sets all five shields to the unfilled image and makes the shield row visible.
	 */
	public final void resetShields() {
		shield1.setImageResource(R.drawable.ic_shield_full_u);
		shield2.setImageResource(R.drawable.ic_shield_full_u);
		shield3.setImageResource(R.drawable.ic_shield_full_u);
		shield4.setImageResource(R.drawable.ic_shield_full_u);
		shield5.setImageResource(R.drawable.ic_shield_full_u);
		shieldLayout.setVisibility(View.VISIBLE);
	}

}
