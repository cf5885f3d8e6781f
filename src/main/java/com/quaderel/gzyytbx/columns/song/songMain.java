/*
 * Plays one media item of a unit, either a video or audio shown over rotating pictures, and, once
 * the server returns timed sentences, lets the user jump between sentences, record themselves and
 * see each sentence's score. Setup in onViewCreated binds the views, makes the recording folder
 * and wires the listeners. It then either asks the server for the unit's list (reply 80) or goes
 * straight to loadCurrentSong, which requests the sentence rows (reply 81) and starts playback
 * through playVideo. Sentence changes from seeks and list taps must keep currentIndex, each
 * SongInfo's highlighted flag and the adapter's selectedPosition in step. onDestroyView stops and
 * releases the players, timer, recorder and posted task, and clears the recordings.
 */
package com.quaderel.gzyytbx.columns.song;

import adapter.ItemAdapter;
import app.list.adapter.MediaPreparedListener;
import app.list.adapter.SeekBarDispatcher;
import audio.AudioRecorder;
import countdown.AddWordClickListener;
import app.countdown.ClickListeners;
import app.countdown.TouchHandler;
import app.text.StringHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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

import androidx.navigation.NavController;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.AutoSwitchImageView;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class songMain extends HostFragment {

	public ListView trackList;
	public LinearLayout shieldLayout, pronunLayout;
	public Button pronunButton;
	public TextView pronunText, recordText, playRecordText, scoreText;
	public ImageView recordImage, playRecordImage;
	public ProgressBar scoreProgressBar;
	public ImageButton playButton;
	public TextView progressText, endTimeText;
	public TextView startTimeText;
	public SeekBar seekBar;
	public Button addSongButton, fullScreenButton;

	/**
	 * Per-book folder for sentence recordings, built in onViewCreated from filesDirPath, the book
	 * id and a fixed suffix; every sentence's filePath points into it, and onDestroyView passes it
	 * to BitmapUtils.clearDirectoryContents.
	 */
	public String audioTempDir;

	/**
	 * Stored copy of sentences.size(), set to 0 at setup and reassigned after a reply 81 is
	 * appended; the seek and playback code checks this rather than the list, so both must change
	 * together.
	 */
	public int sentenceCount;
	/**
	 * Raw list whose elements every reader casts to SongInfo; this same instance is passed to the
	 * adapter in onViewCreated.
	 */
	public ArrayList sentences;
	public ItemAdapter adapter;
	public CustomVideoView videoView;
	public TextView introduceText, lyricTab, introTab;

	public PlayPauseListener playPauseListener;
	public SeekBarDispatcher seekListener;

	public MediaPlayer mediaPlayer;

	public ImageView shieldImage1, shieldImage2, shieldImage3, shieldImage4, shieldImage5;
	public AutoSwitchImageView autoSwitchImage;
	/**
	 * currentIndex is the highlighted sentence, or -1 for none; savedPosition is a video position
	 * in ms, set to -1 at setup, saved by onPause and restored by onResume only when above 0.
	 */
	public int currentIndex, savedPosition;
	public boolean trackPlaying, scoreShown;
	public boolean seeking;
	public boolean hasStudied;
	public AudioRecorder recorder;
	public AddWordClickListener countdownTimer;
	public app.pay.AddWordClickListener progressUpdater;
	public Handler handler;
	public String lastFileName;

	/**
	 * textShowMode, onCompleteMode, originalSound and readTextContinue are filled by
	 * loadPreferences; mediaType comes from the current song entry, and the value 1 puts playVideo
	 * into picture mode.
	 */
	public int textShowMode;
	public int onCompleteMode;
	public boolean originalSound;
	public boolean readTextContinue;
	public int mediaType;

	/**
	 * Read once when the fragment is constructed. Later replacement of
	 * MainApp.session.currentUnit is not seen here.
	 */
	public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;

	/**
	 * When set, choosing a sentence also stops recording and refreshes the panel through
	 * showSentence; when clear, playSentence may play the user's recording in place of the video
	 * sound.
	 */
	public boolean autoPlayMode;
	public boolean resultPending;

	/**
	 * playSentence acts only while this is 0; stopRecording sets it back to 0.
	 */
	public int playState;
	/**
	 * Length of the selected sentence in ms plus 100, never below 1000; computed by showSentence.
	 */
	public int shieldDelayMs;
	public LayoutInflater layoutInflater;
	/**
	 * The eight pictures rotated in playVideo when mediaType is 1.
	 */
	public static final int[] singingPictures = {
		R.drawable.pic_singing_1, R.drawable.pic_singing_2, R.drawable.pic_singing_3,
		R.drawable.pic_singing_4, R.drawable.pic_singing_5, R.drawable.pic_singing_6,
		R.drawable.pic_singing_7, R.drawable.pic_singing_8,
	};

	/**
	 * Sets all five shield icons to the same drawable and shows the row; used when a sentence has
	 * no score to show.
	 */
	public final void resetShields() {
		this.shieldImage1.setImageResource(R.drawable.ic_shield_full_u);
		this.shieldImage2.setImageResource(R.drawable.ic_shield_full_u);
		this.shieldImage3.setImageResource(R.drawable.ic_shield_full_u);
		this.shieldImage4.setImageResource(R.drawable.ic_shield_full_u);
		this.shieldImage5.setImageResource(R.drawable.ic_shield_full_u);
		this.shieldLayout.setVisibility(View.VISIBLE);
	}

	// 纯音频时显示轮换图片，否则显示视频
	public final void playVideo(String filePath) {
		// mediaType 1 means audio only: the video view's videoWidth and videoHeight become 1 and
		// the rotator starts at a random picture; any other value hides the rotator, stops it and
		// shows the video.
		if (this.mediaType == 1) {
			this.autoSwitchImage.setVisibility(View.VISIBLE);
			this.videoView.videoWidth = 1;
			this.videoView.videoHeight = 1;
			AutoSwitchImageView imgView = this.autoSwitchImage;
			imgView.setImageResources(singingPictures);
			imgView.switchEnabled = true;
			imgView.randomStart = true;
			imgView.startAutoSwitch();
		} else {
			this.autoSwitchImage.setVisibility(View.INVISIBLE);
			this.videoView.setVisibility(View.VISIBLE);
			this.autoSwitchImage.stopAutoSwitch();
		}

		// The prepared listener is attached before setVideoPath, so it is already registered when
		// the path is set.
		this.videoView.setMyPreparedListener(new MediaPreparedListener(9, this));
		this.videoView.setVideoPath(filePath);
		this.videoView.requestFocus();
		this.videoView.start();
		this.playButton.setImageResource(R.drawable.ic_pause);
		this.playButton.setTag(0);
		// Resets the seek bar and labels to position 0 against whatever duration the view reports
		// at this moment.
		this.updateTimeDisplay(this.videoView.duration, 0);
		// Only one task is created and posted; the field stays non-null until onDestroyView
		// removes it, so later playVideo calls post nothing more.
		if (this.progressUpdater == null) {
			app.pay.AddWordClickListener delayTask = new app.pay.AddWordClickListener(25, this);
			this.progressUpdater = delayTask;
			this.handler.postDelayed(delayTask, 0L);
		}
	}

	/**
	 * Cancels the timer, stops the recorder and any sound playing through mediaPlayer, and resets
	 * the record prompt; the timer and recorder fields are nulled, so a second call skips them.
	 */
	public final void stopRecording() {
		this.playState = 0;
		AddWordClickListener timer = this.countdownTimer;
		if (timer != null) {
			timer.cancel();
			this.countdownTimer = null;
		}

		AudioRecorder recorder = this.recorder;
		if (recorder != null) {
			// An IllegalStateException from stop is logged and ignored, so the recorder field is
			// still cleared below.
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			this.recorder = null;
		}

		MediaPlayer player = this.mediaPlayer;
		if (player != null && player.isPlaying()) {
			this.mediaPlayer.stop();
		}

		this.recordText.setText("点击录音");
		this.recordImage.setImageLevel(1);
	}

	/**
	 * Reads the int extra "result" as a position in ms and resumes there only if it lies more than
	 * 100 ms inside both ends of the video. With a 60000 ms video, 50 or 59950 are ignored, while
	 * 12000 seeks and, when sentences exist, highlights the one containing it.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.resultPending = false;
		int result = 0;
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				result = bundle.getInt("result", 0);
			}
		}
		if (result <= 100 || result >= this.videoView.duration - 100) return;
		savedPosition = result;
		if (this.sentenceCount <= 0) {//无句子列表
			this.playButton.setImageResource(R.drawable.ic_pause);
			this.playButton.setTag(0);
			videoView.seekTo(result);
		} else {//有句子列表
			// 找到结束时间晚于该位置的第一句
			int index = 0;
			boolean found = false;
			SongInfo sentence = null;
			// Finds the first sentence whose end (the duration field, in seconds) is above the
			// position; an end under 0.001 counts as the end of the video. With ends 4.0 and 9.5,
			// position 5000 passes 4000 and stops at 9500, giving index 1.
			while (index < this.sentenceCount) {
				sentence = (SongInfo) this.sentences.get(index);
				int endTime = sentence.duration < 1.0E-3D ? (int) this.videoView.duration :
					(int) (sentence.duration * 1000);
				if (result < endTime) {
					found = true;
					break;
				} else {
					++index;
				}
			}

			if (!found) {
				index = -1;
				sentence = null;
			}
			this.playButton.setImageResource(R.drawable.ic_pause);
			this.playButton.setTag(0);
			videoView.seekTo(result);
			// Only when the position falls in a different sentence: clears the old highlight,
			// marks the new one, scrolls to it and updates the adapter, the same steps that
			// playSentence performs.
			if (sentence != null && index != this.currentIndex) {
				this.seeking = true;
				// 将当前句子切换为选中状态
				final int currentIndex = this.currentIndex;
				if (currentIndex >= 0 && currentIndex < this.sentenceCount) {
					SongInfo currentSentence = (SongInfo) this.sentences.get(currentIndex);
					if (currentSentence != null && currentSentence.highlighted) {
						currentSentence.highlighted = false;
					}
				}
				this.currentIndex = index;
				sentence.highlighted = true;
				this.trackList.setSelectionFromTop(index, 0);
				this.adapter.selectedPosition = this.currentIndex;
				this.adapter.notifyDataSetInvalidated();

				// As in playSentence, the panel is refreshed only in auto play mode.
				if (this.autoPlayMode) {
					showSentence(sentence);
				}
			}
		}
	}

	/**
	 * Keeps the inflater and inflates the video layout; onViewCreated then looks the views up from
	 * rootView.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		this.title = "SongMain";
		return inflater.inflate(R.layout.fragment_videomain, container, false);
	}

	/**
	 * Releases in this order: the posted task, mediaPlayer (stopped if playing, then released),
	 * the timer, the recorder, and finally the recordings in audioTempDir. The nulled fields let
	 * later null checks skip them.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		Handler handler = this.handler;
		app.pay.AddWordClickListener task = this.progressUpdater;
		if (handler!= null && task != null) {
			handler.removeCallbacks(task);
			this.progressUpdater = null;
		}

		MediaPlayer mediaPlayer = this.mediaPlayer;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			this.mediaPlayer = null;
		}

		AddWordClickListener timer = this.countdownTimer;
		if (timer != null) {
			timer.cancel();
			this.countdownTimer = null;
		}

		AudioRecorder recorder = this.recorder;
		if (recorder != null) {
			recorder.release();
			this.recorder = null;
		}
		BitmapUtils.clearDirectoryContents(this.audioTempDir);
	}

	/**
	 * Saves the current position for onResume and shows the play icon with tag 1 before pausing.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		this.savedPosition = this.videoView.getCurrentPosition();
		this.playButton.setImageResource(R.drawable.ic_bottom_play);
		this.playButton.setTag(1);
		this.videoView.pause();
	}

	/**
	 * Only a position above 0 is restored, so the initial -1 and a pause at 0 leave playback
	 * alone; the pause icon and tag 0 are set before seeking.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (this.savedPosition > 0) {
			this.playButton.setImageResource(R.drawable.ic_pause);
			this.playButton.setTag(0);
			videoView.seekTo(savedPosition);
		}
	}

	/**
	 * Binds every view, then sets the initial state, listeners, handler and adapter, and ends by
	 * loading the list from the server or opening the current song.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.trackList = rootView.findViewById(R.id.lvTracklist);
		this.shieldLayout = rootView.findViewById(R.id.llShield);
		this.pronunLayout = rootView.findViewById(R.id.llPronun);
		this.pronunButton = rootView.findViewById(R.id.btPronun);
		this.pronunText = rootView.findViewById(R.id.tvPronunText);
		this.recordImage = rootView.findViewById(R.id.ivRecord);
		this.recordText = rootView.findViewById(R.id.tvRecord);
		this.playRecordImage = rootView.findViewById(R.id.ivPlayrecord);
		this.playRecordText = rootView.findViewById(R.id.tvPlayrecord);
		this.scoreText = rootView.findViewById(R.id.tvScore);
		this.shieldImage1 = rootView.findViewById(R.id.ivShield1);
		this.shieldImage2 = rootView.findViewById(R.id.ivShield2);
		this.shieldImage3 = rootView.findViewById(R.id.ivShield3);
		this.shieldImage4 = rootView.findViewById(R.id.ivShield4);
		this.shieldImage5 = rootView.findViewById(R.id.ivShield5);
		this.scoreProgressBar = rootView.findViewById(R.id.pbGetscore);
		this.playButton = rootView.findViewById(R.id.ibtPalyAudio);
		this.progressText = rootView.findViewById(R.id.tvProgress);
		this.endTimeText = rootView.findViewById(R.id.tvEnd);
		this.seekBar = rootView.findViewById(R.id.sbVideo);
		this.startTimeText = rootView.findViewById(R.id.tvStart);
		ImageButton ibtPrevious = rootView.findViewById(R.id.ibtPrevious);
		ImageButton ibtNext = rootView.findViewById(R.id.ibtNext);
		LinearLayout recordLayout = rootView.findViewById(R.id.llRecord);
		LinearLayout playRecordLayout = rootView.findViewById(R.id.llPlayrecord);
		this.videoView = rootView.findViewById(R.id.vvVideo);
		this.autoSwitchImage = rootView.findViewById(R.id.aiImage);
		this.lyricTab = rootView.findViewById(R.id.tab_tvlyric);
		this.introTab = rootView.findViewById(R.id.tab_tvintro);
		this.introduceText = rootView.findViewById(R.id.tv_introduce);
		this.addSongButton = rootView.findViewById(R.id.btAddsong);
		this.fullScreenButton = rootView.findViewById(R.id.btFullScreen);
		// This same LayoutParams instance is later given to videoView, so the picture area and the
		// video area are given one size here.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.autoSwitchImage.getLayoutParams();
		// The image and video area height is 0.45 of MainApp.screenWidth. It is widened to 0.67
		// when the song has no sentences.
		params.height = (int) (MainApp.screenWidth * 0.45);
		this.autoSwitchImage.setLayoutParams(params);
		this.autoSwitchImage.setMaxWidth(params.width);
		this.autoSwitchImage.setMaxHeight(params.height);
		// If the recording folder is missing and cannot be created, setup returns here, before the
		// state, player, listeners, handler and adapter below are set.
		this.audioTempDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
			MainApp.session.bookId, "/audiotemp/");
		File directory = new File(this.audioTempDir);
		if (!directory.exists() && !directory.mkdirs()) return;
		// Starting state: no sentence highlighted, no saved position, and an empty sentence list
		// until a reply 81 arrives.
		this.currentIndex = -1;
		this.savedPosition = -1;
		this.seeking = false;
		this.hasStudied = false;
		this.trackPlaying = false;
		this.scoreShown = false;
		this.mediaPlayer = new MediaPlayer();
		this.pronunButton.setTag(false);
		this.sentences = new ArrayList();
		this.sentenceCount = 0;
		// Tag -1 marks that nothing has started; tag 0 goes with the pause icon and 1 with the
		// play icon.
		this.playButton.setTag(-1);
		// The completion and error listener classes take 0 for mediaPlayer and 1 for the video
		// view, so each class serves both sources.
		this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 0));
		this.mediaPlayer.setOnErrorListener(new PlayerErrorListener(this, 0));
		this.pronunLayout.setVisibility(View.GONE);
		this.scoreProgressBar.setVisibility(View.INVISIBLE);

		Button settingsButton = rootView.findViewById(R.id.btSettings);
		settingsButton.setOnClickListener(new DownloadClickListener(this, settingsButton));
		// Settings are read before the listeners are attached and before the first song loads.
		this.loadPreferences();
		this.pronunButton.setOnClickListener(new RecordToggleListener(this));
		recordLayout.setOnClickListener(new RecordClickListener(this));
		playRecordLayout.setOnClickListener(new RecordPlayListener(this));
		this.trackList.setOnItemClickListener(new ClickListeners(this, 21));
		this.playPauseListener = new PlayPauseListener(this);
		this.playButton.setOnClickListener(playPauseListener);
		this.seekListener = new SeekBarDispatcher(5, this);
		this.seekBar.setOnSeekBarChangeListener(seekListener);
		this.seekBar.setOnTouchListener(new TouchHandler(7, this));
		ibtPrevious.setOnClickListener(new SeekBackClickListener(this));
		ibtNext.setOnClickListener(new NextSeekListener(this));
		ProgressBar loadingBar = rootView.findViewById(R.id.pbLoading);
		videoView.setLoadingView(loadingBar, 0);
		videoView.setLayoutParams(params);
		videoView.videoWidth = params.width;
		videoView.videoHeight = params.height;
		videoView.setOnCompletionListener(new PlaybackCompletionListener(this, 1));
		videoView.setOnErrorListener(new PlayerErrorListener(this, 1));
		// Bound to the main looper; playVideo posts to it, so it must exist before loadCurrentSong
		// runs at the end of this method.
		this.handler = new Handler(Looper.getMainLooper());
		this.adapter = new ItemAdapter(this, this.sentences, 2);
		this.trackList.setAdapter(this.adapter);
		BookInfo.UnitInfo unitInfo = this.unitInfo;
		// A negative StudyingIndex means no entry is chosen yet: the server is asked with code 80,
		// and onServerResponse then stores the first entry and calls loadCurrentSong.
		if (unitInfo.StudyingIndex < 0) {
			new HttpRequestTask(mainActivity).fetchVideoList(String.valueOf(80),
				String.valueOf(MainApp.session.bookId), String.valueOf(unitInfo._id));
		} else {
			loadCurrentSong();
		}
	}

	/**
	 * Sets the bar range to duration and its position to progress, both in ms, and labels both as
	 * m:ss.mmm; 75250 gives 75 seconds, 1 minute, 15 seconds and 250 ms, so 1:15.250. The listener
	 * is detached around setProgress so this move does not reach seekListener.
	 */
	public final void updateTimeDisplay(int duration, int progress) {
		this.startTimeText.setText("0:00.000");
		this.seekBar.setMax(duration);
		int sec = duration / 1000;
		int minutes = sec / 60;
		int millisec = duration % 1000;
		Locale l = Locale.CHINESE;
		String label = String.format(l, "%d:%02d.%03d", minutes, sec - minutes * 60, millisec);
		this.endTimeText.setText(label);
		this.seekBar.setOnSeekBarChangeListener(null);
		this.seekBar.setProgress(progress);
		this.seekBar.setOnSeekBarChangeListener(this.seekListener);
		sec = progress / 1000;
		minutes = sec / 60;
		millisec = progress % 1000;
		label = String.format(l, "%d:%02d.%03d", minutes, sec - minutes * 60, millisec);
		this.progressText.setText(label);
	}

	/**
	 * Reply 81 appends the current song's timed sentences; reply 80 supplies the unit's first
	 * entry when none was chosen.
	 */
	@Override
	public final void onServerResponse(int msgId, String serverIp, JSONArray response, String errorMessage) {
		if (msgId == 81) {
			if (response != null) {
				// Each row is a positional array: id, start in seconds, a value stored as duration
				// that the class uses as the end in seconds, the text stored in fileUrl that
				// showSentence displays, sub name, title and part.
				for (int i = 0; i < response.length(); ++i) {
					JSONArray item = response.optJSONArray(i);
					int videoId = item.optInt(0, 0);
					double startTime = item.optDouble(1, 0.0);
					double duration = item.optDouble(2, 0.0);
					String fileUrl = item.optString(3, "");
					String subName = item.optString(4, "");
					String videoName = item.optString(5, "");
					int partNumber = item.optInt(6, 0);
					SongInfo sentence = new SongInfo();
					sentence.highlighted = false;
					// videoType -1 with empty script and fileName means no score yet, so
					// showSentence shows empty score text for a scored part.
					sentence.videoType = -1;
					sentence.script = "";
					sentence.fileName = "";
					sentence.filePath = "";
					sentence.songId = videoId;
					sentence.fileUrl = fileUrl;
					sentence.subName = subName;
					sentence.title = videoName;
					sentence.startTime = startTime;
					sentence.duration = duration;
					sentence.partNumber = partNumber;
					sentence.userType = this.textShowMode;
					// The recording path is built from audioTempDir, the user id, an underscore,
					// the row id and a .wav suffix, so each user has one file per sentence id.
					sentence.filePath = StringHelper.appendIntAndString(
						new StringBuilder().append(this.audioTempDir).append(MainApp.settings.userId).append("_")
						, sentence.songId, ".wav");
					this.sentences.add(sentence);
				}
			}

			// With rows, the list is refreshed and the pronunciation button shown; without rows
			// the button is hidden.
			this.sentenceCount = this.sentences.size();
			if (this.sentenceCount > 0) {
				this.adapter.notifyDataSetChanged();
				this.pronunButton.setVisibility(View.VISIBLE);
			} else {
				FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) this.videoView.getLayoutParams();
				layout.height = (int) (MainApp.screenWidth * 0.67);
				this.videoView.setLayoutParams(layout);
				this.videoView.videoWidth = layout.width;
				this.videoView.videoHeight = layout.height;
				this.pronunButton.setVisibility(View.GONE);
			}
		} else if (msgId == 80) {
			if (response != null) {
				// Only the first row is used; an empty reply navigates back to the song unit
				// destination, and a null reply does nothing.
				if (response.length() > 0) {
					JSONArray item = response.optJSONArray(0);
					int videoId = item.optInt(0, 0);
					String videoName = item.optString(1, "");
					String fileName = item.optString(2, "");
					String fileURL = item.optString(3, "");
					int mediaType = item.optInt(4, 0);
					String script = item.optString(5, "");
					int partNumber = item.optInt(6, 0);
					String subName = item.optString(7, "");
					int videoType = item.optInt(8, 0);
					// The checks apply in this order: adsDisabled gives 102, session.purchased
					// gives 101, no free count left gives 0, and anything else gives 1.
					int userType = 1;
					if (MainApp.adsDisabled) {
						userType = 102;
					} else if (MainApp.session.purchased) {
						userType = 101;
					} else if (this.unitInfo.freecount <= 0) {
						userType = 0;
					}
					// Stored under the keys loadCurrentSong reads back; numbers go in as Integer,
					// and loadCurrentSong parses them through String.valueOf.
					HashMap<String, Object> info = new HashMap<>();
					info.put("VideoID", videoId);
					info.put("VideoName", videoName);
					info.put("SubName", subName);
					info.put("FileName", fileName);
					info.put("FileURL", fileURL);
					info.put("MediaType", mediaType);
					info.put("VideoType", videoType);
					info.put("UserType", userType);
					info.put("Script", script);
					info.put("Part", partNumber);

					final BookInfo.UnitInfo unit = unitInfo;
					unit.m_songlist.add(info);
					// Index 0 makes the entry just added the one loadCurrentSong opens.
					unit.StudyingIndex = 0;
					this.loadCurrentSong();
				} else {
					final NavController nav = mainActivity.navController;
					nav.navigate(R.id.id_songunit);
				}
			}
		}
	}

	/**
	 * Opens the entry at StudyingIndex, or navigates to the song unit destination when the list is
	 * null or the index is out of range. For a valid entry it sets the titles, requests reply 81,
	 * saves a studied note, starts playback and sets up the introduction tab and full screen
	 * button.
	 */
	public final void loadCurrentSong() {
		BookInfo.UnitInfo unit = unitInfo;
		ArrayList<HashMap<String, Object>> songlist = unit.m_songlist;
		if (songlist == null) {
			final NavController nav = this.mainActivity.navController;
			final int desId = R.id.id_songunit;
			nav.navigate(desId);
			return;
		} else {
			int index = unit.StudyingIndex;
			if (index >= 0 && index < songlist.size()) {
				HashMap<String, Object> info = unit.m_songlist.get(unit.StudyingIndex);
				// Values are parsed from String.valueOf, so a missing key becomes the text "null",
				// fails to parse and falls back to 0.
				String s = String.valueOf(info.get("VideoID"));
				int videoId;
				try {
					videoId = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					videoId = 0;
				}
				s = String.valueOf(info.get("MediaType"));
				int mediaType = 0;
				try {
					mediaType = Integer.parseInt(s);
				} catch (NumberFormatException ignored) {
				}
				this.mediaType = mediaType;
				String songName = (String) info.get("VideoName");
				String videoType = String.valueOf(info.get("VideoType"));
				int type;
				try {
					type = Integer.parseInt(videoType);
				} catch (NumberFormatException ignored) {
					type = 0;
				}

				this.mainActivity.setBarTitles(unit.unitname, songName);
				new HttpRequestTask(this.mainActivity).trackVideo(String.valueOf(81),
					String.valueOf(videoId));
				String studiedItem;
				// VideoType 0 chooses the text labels; any other value chooses the song labels.
				if (type == 0) {// 课文
					studiedItem = StringHelper.concat("您学习了课文", songName);
					lyricTab.setText("课文");
				} else {// 歌曲
					studiedItem = StringHelper.concat("您学习了歌曲", songName);
					lyricTab.setText("歌词");
				}
				SharedPreferences.Editor edit = StringHelper.getPrefsEditor(
					this.mainActivity, "WSGZYYTBXFiles", 0);
				// The key includes mainActivity.statusCode, so each status value keeps its own
				// last studied note.
				edit.putString("ItemStudied" + this.mainActivity.statusCode, studiedItem);
				edit.apply();
				String mediaFileName = (String) info.get("FileName");
				// A file name of two characters or fewer skips playback. A cached file is used
				// only if it exists, is a regular file and is not empty; otherwise the URL with
				// the file name appended goes through the proxy, and with no URL or name nothing
				// plays.
				if (mediaFileName != null && mediaFileName.length() > 2) {
					String videoPath = StringHelper.appendIntAndTwoStrings(
						new StringBuilder().append(MainApp.videoCacheDir), MainApp.session.bookId, "_", mediaFileName);
					File videoFile = new File(videoPath);
					final boolean successful = videoFile.exists() && videoFile.isFile() && videoFile.length() > 0;
					if (successful) {
						playVideo(videoPath);
					} else {
						String url = (String) info.get("FileURL");
						String fileName = (String) info.get("FileName");
						if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
							videoPath = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(url + "&filename=" + fileName));
							playVideo(videoPath);
						}
					}
				}

				// The introduction tab is hidden when adsDisabled is set without session.purchased,
				// or when the script is empty.
				if (MainApp.adsDisabled && !MainApp.session.purchased) {
					this.introduceText.setVisibility(View.GONE);
					this.introTab.setVisibility(View.GONE);
				} else {
					this.introduceText.setMovementMethod(LinkMovementMethod.getInstance());
					String script = (String) info.get("Script");
					if (TextUtils.isEmpty(script)) {
						this.introTab.setVisibility(View.GONE);
					} else {
						introduceText.setText(Html.fromHtml(script));
						introTab.setVisibility(View.VISIBLE);
						// The tab listeners are attached only when a script exists.
						introTab.setOnClickListener(new ShowFirstTabClickListener(this));
						lyricTab.setOnClickListener(new ShowSecondTabClickListener(this));
					}
				}

				this.addSongButton.setVisibility(View.GONE);
				this.resultPending = false;
				// The full screen listener receives the song name.
				this.fullScreenButton.setOnClickListener(new OpenFilmClickListener(this, songName));
			} else {
				final NavController nav = this.mainActivity.navController;
				final int desId = R.id.id_songunit;
				nav.navigate(desId);
			}
		}
	}

	// 显示句子文本、得分和录音状态
	public final void showSentence(SongInfo sentence) {
		// The sentence text shown comes from the row's fileUrl field.
		this.pronunText.setText(sentence.fileUrl);
		this.recordText.setText("点击录音");
		this.recordImage.setImageLevel(1);
		// Start to end plus 100 ms, with an end under 0.001 taken as the video's end. For start
		// 2.5 and end 3.2: 700 + 100 = 800, raised to the 1000 minimum.
		double endTime = sentence.duration;
		if (endTime < 0.001) {
			this.shieldDelayMs = (int) (this.videoView.duration - sentence.startTime * 1000.0 + 100.0);
		} else {
			this.shieldDelayMs = (int) ((endTime - sentence.startTime) * 1000.0 + 100.0);
		}
		if (this.shieldDelayMs < 1000) {
			this.shieldDelayMs = 1000;
		}
		this.scoreProgressBar.setVisibility(View.INVISIBLE);
		// Part 0 is not scored. Otherwise a videoType of 0 or more shows the d drawable on that
		// many shields and the u drawable on the rest, so 3 gives three and two; a negative value
		// shows empty text.
		if (sentence.partNumber == 0) {
			resetShields();
			this.scoreText.setText("本句不打分。");
		} else if (sentence.videoType >= 0) {
			// The label joins the score prefix, the sentence's script, a space and its fileName.
			String label = StringHelper.newStringBuilder(StringHelper.concat("得分：",
				sentence.script), " ").append(sentence.fileName).toString();
			this.scoreText.setText(label);
			this.shieldLayout.setVisibility(View.VISIBLE);
			if (sentence.videoType >= 1) {
				this.shieldImage1.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				this.shieldImage1.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (sentence.videoType >= 2) {
				this.shieldImage2.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				this.shieldImage2.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (sentence.videoType >= 3) {
				this.shieldImage3.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				this.shieldImage3.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (sentence.videoType >= 4) {
				this.shieldImage4.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				this.shieldImage4.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (sentence.videoType >= 5) {
				this.shieldImage5.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				this.shieldImage5.setImageResource(R.drawable.ic_shield_full_u);
			}
		} else {
			resetShields();
			this.scoreText.setText("");
		}
		// The play recording control is enabled at level 1 only when a non-empty recording exists
		// at filePath.
		File file = new File(sentence.filePath);
		if (file.exists() && file.isFile() && file.length() > 0L) {
			this.playRecordText.setText("播放录音");
			this.playRecordImage.setImageLevel(1);
			return;
		}
		this.playRecordText.setText("无录音");
		this.playRecordImage.setImageLevel(0);
	}

	/**
	 * Seeks to a sentence and highlights it. Returns with nothing done when the player is null,
	 * playState is non-zero, the video is preparing, there are no sentences or the index is
	 * negative; an index past the end only refreshes the list.
	 */
	public static void playSentence(songMain host, int targetIndex) {
		if (host.videoView.player == null) return;
		if (host.playState != 0
			|| host.videoView.isPreparing
			|| host.sentenceCount <= 0
			|| targetIndex < 0) return;
		if (targetIndex >= host.sentenceCount) {
			host.adapter.notifyDataSetInvalidated();
			return;
		}
		SongInfo sentence = (SongInfo) host.sentences.get(targetIndex);
		if (sentence == null) return;

		host.trackPlaying = true;
		host.scoreShown = false;
		// In auto play mode, lastFileName is cleared, recording stops, playState returns to 0 and
		// the panel is refreshed before the seek.
		if (host.autoPlayMode) {
			host.lastFileName = "";
			host.stopRecording();
			host.showSentence(sentence);
		}
		host.playButton.setImageResource(R.drawable.ic_pause);
		host.playButton.setTag(0);
		// seeking is set before seekTo; start times are in seconds, so 12.34 becomes 12340 ms.
		host.seeking = true;
		host.videoView.seekTo((int) (sentence.startTime * 1000));
		int idx = host.currentIndex;
		if (idx >= 0 && idx < host.sentenceCount) {
			SongInfo prev = (SongInfo) host.sentences.get(idx);
			if (prev != null && prev.highlighted) {
				prev.highlighted = false;
			}
		}

		host.currentIndex = targetIndex;
		sentence.highlighted = true;
		host.trackList.setSelectionFromTop(targetIndex, 0);
		host.adapter.selectedPosition = host.currentIndex;
		host.adapter.notifyDataSetInvalidated();
		File audioFile = null;
		// Outside auto play mode and with originalSound off, a non-empty recording for this
		// sentence plays through mediaPlayer while the video is muted; in every other case, or if
		// the file throws IOException, the video volume goes back to full.
		if (!host.autoPlayMode && !host.originalSound) {
			audioFile = new File(sentence.filePath);
			if (!audioFile.exists() || !audioFile.isFile() || audioFile.length() <= 0L) {
				audioFile = null;
			}
		}
		if (audioFile == null) {
			host.videoView.player.setVolume(1.0F, 1.0F);
		} else {
			host.videoView.player.setVolume(0.0F, 0.0F);
			String filePath = audioFile.getAbsolutePath();
			MediaPlayer mediaPlayer = host.mediaPlayer;
			// reset returns mediaPlayer to its idle state, so a new data source can be set after
			// an earlier sentence.
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
				host.videoView.player.setVolume(1.0F, 1.0F);
			}
		}
	}

	/**
	 * Reads four settings from the private preferences, defaulting to 0, 0, false and true; later
	 * changes take effect only when this runs again.
	 */
	public final void loadPreferences() {
		SharedPreferences prefs = this.mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
		this.textShowMode = prefs.getInt("VideoShowTextMode", 0);
		this.onCompleteMode = prefs.getInt("OnCompleteMode", 0);
		this.originalSound = prefs.getBoolean("VideoOriginalSound", false);
		this.readTextContinue = prefs.getBoolean("VideoReadTextContinue", true);
	}
}
