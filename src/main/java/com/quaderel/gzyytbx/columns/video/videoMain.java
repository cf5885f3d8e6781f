/*
 * Plays one video of the current unit, or audio with rotating singing pictures when the media type
 * is 1, and lists its sentences so the user can jump to one, record it and hear the recording.
 * onViewCreated looks up the views, sets the listeners and then either asks the server for the
 * unit's video list (request 80) or goes straight to loadCurrentVideo. loadCurrentVideo starts
 * playback and requests the sentence rows (request 81), and onServerResponse turns those rows into
 * trackList entries. playTrack, onActivityResult and the listeners keep trackList,
 * currentTrackIndex, the adapter's selectedPosition and each item's selected flag in step.
 * onViewCreated must finish before any other method runs, because it creates the views, handler
 * and media player they use.
 */
package com.quaderel.gzyytbx.columns.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.AutoSwitchImageView;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import adapter.ItemAdapter;
import app.countdown.TouchHandler;
import app.list.adapter.MediaPreparedListener;
import app.list.adapter.SeekBarDispatcher;
import audio.AudioRecorder;
import countdown.AddWordClickListener;

/**
 * The fragment passes itself to its listener, adapter and request-callback objects, and its fields
 * are public so those objects can reach its state.
 */
public class videoMain extends HostFragment {
	/**
	 * Frames cycled by imageSwitcher when mediaType is 1, starting at a random frame.
	 */
	public static final int[] singingImages = {
			R.drawable.pic_singing_1, R.drawable.pic_singing_2, R.drawable.pic_singing_3, R.drawable.pic_singing_4,
			R.drawable.pic_singing_5, R.drawable.pic_singing_6, R.drawable.pic_singing_7, R.drawable.pic_singing_8
	};
	/**
	 * Raw list of RecordItem, one per sentence, appended to by the request 81 reply; trackCount is
	 * reset to its size after that reply.
	 */
	public ArrayList trackList;
	public ItemAdapter trackAdapter;
	/**
	 * Read from preferences in loadPreferences and copied into each new item's type.
	 */
	public int textMode;
	public int onCompleteMode;
	public ListView trackListView;
	public CustomVideoView videoView;
	public AutoSwitchImageView imageSwitcher;
	public TextView introText, scoreText, lyricTab, introTab, pronunText, playRecordText, recordText,
			progressText, startTimeText, endTimeText;
	public ImageView recordIcon, playRecordIcon, shield1, shield2, shield3, shield4, shield5;
	public ImageButton playButton;
	public Button pronunButton, addSongButton, fullScreenButton;
	public LinearLayout shieldLayout, pronunLayout;
	public ProgressBar progressBar;
	public SeekBar seekBar;
	public Handler handler;
	public LayoutInflater inflater;
	public PlayControlClickListener playControlListener;
	public SeekBarDispatcher seekListener;
	public boolean originalSound;
	public int mediaType;
	public boolean readTextContinue;
	public AudioRecorder recorder;
	public MediaPlayer mediaPlayer;
	public AddWordClickListener countDownTimer;
	public VideoTaskRunnable progressUpdater;
	public String currentAudioPath, tempDir;
	/**
	 * -1 means no sentence is selected; otherwise it matches trackAdapter.selectedPosition and the
	 * one item whose selected flag is true.
	 */
	public int currentTrackIndex;
	public int trackCount;
	/**
	 * Milliseconds computed by showTrackInfo from the sentence span plus 100 ms, never below 1000.
	 */
	public int shieldDelay;
	/**
	 * stopAudio resets this to 0, and playTrack does nothing unless it is 0.
	 */
	public int playMode;
	public boolean recording, trackSelected, seekPending, forceReload, autoPlay, resultHandled;
	/**
	 * -1 after onViewCreated; onPause stores the playback position here and onResume seeks back
	 * only when it is above 0.
	 */
	public int resumePosition;
	/**
	 * Taken from the session when the fragment is constructed, so later changes to
	 * MainApp.session.currentUnit are not seen here.
	 */
	public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;


	/**
	 * Static entry point that gets the fragment as an argument. It does nothing unless the player
	 * exists, playMode is 0 and the video is not preparing, and it also ignores a negative index
	 * or an empty list. An index at or past trackCount only refreshes the list.
	 */
	public static void playTrack(videoMain tbx, int index) {
		if (tbx.videoView.player != null && tbx.playMode == 0 && !tbx.videoView.isPreparing) {
			if (tbx.trackCount > 0 && index >= 0) {
				if (index < tbx.trackCount) {
					RecordItem track = (RecordItem) tbx.trackList.get(index);
					if (track != null) {
						tbx.trackSelected = true;
						tbx.recording = false;
						// In auto-play mode any recording playback is stopped and the sentence's
						// text, score and recording state are shown before seeking.
						if (tbx.autoPlay) {
							tbx.currentAudioPath = "";
							tbx.stopAudio();
							tbx.showTrackInfo(track);
						}
						// The item's ratio is the sentence start in seconds, e.g. 12.5 seeks to
						// 12500 ms.
						int positionMs = (int) (track.ratio * 1000.0);
						tbx.playButton.setImageResource(R.drawable.ic_pause);
						// Tag 0 goes with the pause icon, tag 1 with the play icon, and -1 is the
						// value set before anything has played.
						tbx.playButton.setTag(0);
						tbx.seekPending = true;
						tbx.videoView.seekTo(positionMs);
						// Clears the old item's flag before marking the new one, so at most one
						// item is drawn as selected.
						int oldPosition = tbx.currentTrackIndex;
						if (oldPosition >= 0 && oldPosition < tbx.trackCount) {
							RecordItem oldTrackItem = (RecordItem) tbx.trackList.get(oldPosition);
							if (oldTrackItem != null && oldTrackItem.selected) {
								oldTrackItem.selected = false;
							}
						}
						tbx.currentTrackIndex = index;
						track.selected = true;
						tbx.trackListView.setSelectionFromTop(index, 0);
						tbx.trackAdapter.selectedPosition = tbx.currentTrackIndex;
						tbx.trackAdapter.notifyDataSetInvalidated();
						// A saved recording of this track replaces the video's own sound
						File audioFile = null;
						// A recording is used only when not in auto-play mode and the
						// original-sound setting is off, and only if the file exists and is
						// non-empty.
						if (!tbx.autoPlay && !tbx.originalSound) {
							File file = new File(track.filePath);
							if (file.exists()) {
								if (file.isFile()) {
									if (file.length() > 0) {
										audioFile = file;
									}
								}
							}
						}
						if (audioFile == null) {
							tbx.videoView.player.setVolume(1, 1);
						} else {
							// The video is muted and the recording plays through mediaPlayer
							// instead; if loading it throws, the video's volume is restored so the
							// sentence is not silent.
							tbx.videoView.player.setVolume(0, 0);
							String currentWavFilePath = audioFile.getAbsolutePath();
							tbx.mediaPlayer.reset();
							try {
								tbx.mediaPlayer.setDataSource(currentWavFilePath);
								tbx.mediaPlayer.prepare();
								tbx.mediaPlayer.start();
							} catch (IOException e) {
								e.printStackTrace();
								tbx.videoView.player.setVolume(1, 1);
							}
						}
					}
				} else {
					// An index past the end selects nothing and only makes the list redraw.
					tbx.trackAdapter.notifyDataSetInvalidated();
				}
			}
		}
	}


	/**
	 * Draws all five shields with the empty image and shows the row, used when a sentence has no
	 * score.
	 */
	public final void resetShields() {
		shield1.setImageResource(R.drawable.ic_shield_full_u);
		shield2.setImageResource(R.drawable.ic_shield_full_u);
		shield3.setImageResource(R.drawable.ic_shield_full_u);
		shield4.setImageResource(R.drawable.ic_shield_full_u);
		shield5.setImageResource(R.drawable.ic_shield_full_u);
		shieldLayout.setVisibility(View.VISIBLE);
	}


	/**
	 * Media type 1 shows the picture switcher over a 1x1 video area; any other type hides the
	 * switcher and stops its cycling. The seek bar is set up from videoView.duration as it stands
	 * at this call.
	 */
	public final void playVideo(String url) {
		if (mediaType == 1) {
			imageSwitcher.setVisibility(View.VISIBLE);
			videoView.videoWidth = 1;
			videoView.videoHeight = 1;
			AutoSwitchImageView imgS = imageSwitcher;
			imgS.setImageResources(singingImages);
			imgS.switchEnabled = true;
			imgS.randomStart = true;
			imgS.startAutoSwitch();
		} else {
			imageSwitcher.setVisibility(View.INVISIBLE);
			videoView.setVisibility(View.VISIBLE);
			imageSwitcher.stopAutoSwitch();
		}
		videoView.setMyPreparedListener(new MediaPreparedListener(13, this));
		videoView.setVideoPath(url);
		videoView.requestFocus();
		videoView.start();
		playButton.setImageResource(R.drawable.ic_pause);
		playButton.setTag(0);
		setupSeekBar(videoView.duration, 0);
		// The progress runnable is created and posted only once, so repeated calls never post a
		// second copy; onDestroyView removes it.
		if (progressUpdater == null) {
			progressUpdater = new VideoTaskRunnable(1, this);
			handler.postDelayed(progressUpdater, 0);
		}
	}


	/**
	 * Cancels the countdown, stops any recording and stops recording playback, then puts the
	 * record control back to its idle label and icon. mediaPlayer is stopped but not released, so
	 * playTrack can reuse it after reset.
	 */
	public final void stopAudio() {
		playMode = 0;
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (recorder != null) {
			try {
				// An IllegalStateException from stop is only logged, so the player and the labels
				// below are still reset.
				recorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			recorder = null;
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		recordText.setText("点击录音");
		recordIcon.setImageLevel(1);
	}

	/**
	 * The returned "result" extra is a playback position in milliseconds. It is used only when
	 * above 100 and more than 100 ms before the video's end; the first sentence whose end lies
	 * after that position becomes current.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		resultHandled = false;
		int progress = 0;
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				progress = bundle.getInt("result", 0);
			}
		}
		if (progress > 100) {
			int duration = videoView.duration - 100;
			if (progress < duration) {
				resumePosition = progress;
				RecordItem curTrack = null;
				int trackIndex = -1;
				if (trackCount > 0) {
					for (int index = 0; index < trackCount; index++) {
						RecordItem track;
						track = (RecordItem) trackList.get(index);
						int ms;
						// An end of about 0 seconds means the sentence runs to the end of the
						// video. Example: ends of 10.0 and 20.0 seconds and a position of 15000
						// pick index 1.
						if (track.durationSeconds < 0.001) {
							ms = videoView.duration;
						} else {
							ms = (int) (track.durationSeconds * 1000.0);
						}
						if (progress < ms) {
							trackIndex = index;
							curTrack = track;
							break;
						}
					}
				}
				playButton.setImageResource(R.drawable.ic_pause);
				playButton.setTag(0);
				videoView.seekTo(progress);
				// The selection changes only when the position falls in a different sentence; the
				// seek happens either way.
				if (curTrack != null && trackIndex != currentTrackIndex) {
					seekPending = true;
					int oldPosition = currentTrackIndex;
					if (oldPosition >= 0 && oldPosition < trackCount) {
						RecordItem oldTrackItem = (RecordItem) trackList.get(oldPosition);
						if (oldTrackItem != null && oldTrackItem.selected) {
							oldTrackItem.selected = false;
						}
					}
					currentTrackIndex = trackIndex;
					curTrack.selected = true;
					trackListView.setSelectionFromTop(trackIndex, 0);
					trackAdapter.selectedPosition = currentTrackIndex;
					trackAdapter.notifyDataSetInvalidated();
					if (autoPlay) {
						showTrackInfo(curTrack);
					}
				}
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		title = "VideoMain";
		return inflater.inflate(R.layout.fragment_videomain, container, false);
	}

	/**
	 * Stops the progress runnable, frees the media player, countdown and recorder, then empties
	 * tempDir, which deletes the recordings saved there.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			if (progressUpdater != null) {
				handler.removeCallbacks(progressUpdater);
				progressUpdater = null;
			}
		}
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
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		BitmapUtils.clearDirectoryContents(tempDir);
	}

	/**
	 * Saves the position and shows the play icon with tag 1 before pausing.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		resumePosition = videoView.getCurrentPosition();
		playButton.setImageResource(R.drawable.ic_bottom_play);
		playButton.setTag(1);
		videoView.pause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Only seeks and sets the pause icon; 0 and the initial -1 leave playback where it is.
		if (resumePosition > 0) {
			playButton.setImageResource(R.drawable.ic_pause);
			playButton.setTag(0);
			videoView.seekTo(resumePosition);
		}
	}

	/**
	 * Order matters: views first, then sizes, the temp folder, state, listeners and preferences,
	 * and only then the list request or loadCurrentVideo, whose results use all of these.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		trackListView = rootView.findViewById(R.id.lvTracklist);
		shieldLayout = rootView.findViewById(R.id.llShield);
		pronunLayout = rootView.findViewById(R.id.llPronun);
		pronunButton = rootView.findViewById(R.id.btPronun);
		pronunText = rootView.findViewById(R.id.tvPronunText);
		recordIcon = rootView.findViewById(R.id.ivRecord);
		recordText = rootView.findViewById(R.id.tvRecord);
		playRecordIcon = rootView.findViewById(R.id.ivPlayrecord);
		playRecordText = rootView.findViewById(R.id.tvPlayrecord);
		scoreText = rootView.findViewById(R.id.tvScore);
		shield1 = rootView.findViewById(R.id.ivShield1);
		shield2 = rootView.findViewById(R.id.ivShield2);
		shield3 = rootView.findViewById(R.id.ivShield3);
		shield4 = rootView.findViewById(R.id.ivShield4);
		shield5 = rootView.findViewById(R.id.ivShield5);
		progressBar = rootView.findViewById(R.id.pbGetscore);
		playButton = rootView.findViewById(R.id.ibtPalyAudio);
		progressText = rootView.findViewById(R.id.tvProgress);
		endTimeText = rootView.findViewById(R.id.tvEnd);
		seekBar = rootView.findViewById(R.id.sbVideo);
		startTimeText = rootView.findViewById(R.id.tvStart);
		ImageButton previousButton = rootView.findViewById(R.id.ibtPrevious);
		ImageButton nextButton = rootView.findViewById(R.id.ibtNext);
		LinearLayout recordBack = rootView.findViewById(R.id.llRecord);
		LinearLayout playbackBack = rootView.findViewById(R.id.llPlayrecord);
		videoView = rootView.findViewById(R.id.vvVideo);
		imageSwitcher = rootView.findViewById(R.id.aiImage);
		lyricTab = rootView.findViewById(R.id.tab_tvlyric);
		introTab = rootView.findViewById(R.id.tab_tvintro);
		introText = rootView.findViewById(R.id.tv_introduce);
		addSongButton = rootView.findViewById(R.id.btAddsong);
		fullScreenButton = rootView.findViewById(R.id.btFullScreen);
		// The image switcher and the video view share this params object, so its height becomes
		// the video height as well.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageSwitcher.getLayoutParams();
		// Picture area height is 0.45 of MainApp.screenWidth, e.g. 1920 gives 864. The same params
		// are later given to the video view.
		params.height = (int) (MainApp.screenWidth * 0.45);
		imageSwitcher.setLayoutParams(params);
		imageSwitcher.setMaxWidth(params.width);
		imageSwitcher.setMaxHeight(params.height);
		// One temp folder per book; if it can't be created, the rest of the view setup does not
		// run.
		tempDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audiotemp/";
		File tempFolder = new File(tempDir);
		if (!tempFolder.exists()) {
			if (!tempFolder.mkdirs()) {
				return;
			}
		}
		// Starting state: no sentence selected, nothing to resume, no seek, reload or recording
		// pending.
		currentTrackIndex = -1;
		resumePosition = -1;
		seekPending = false;
		forceReload = false;
		trackSelected = false;
		recording = false;
		mediaPlayer = new MediaPlayer();
		pronunButton.setTag(false);
		trackList = new ArrayList();
		trackCount = 0;
		playButton.setTag(-1);
		// The same listener classes serve both players; the second argument is 0 for the recording
		// player and 1 for the video view.
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this, 0));
		mediaPlayer.setOnErrorListener(new RecordErrorListener(this, 0));
		pronunLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.INVISIBLE);
		Button returnButton = rootView.findViewById(R.id.btSettings);
		returnButton.setOnClickListener(new SettingsButtonClickListener(this, returnButton));
		// Preferences are loaded before any sentence is requested, so textMode is set when the
		// items are built.
		loadPreferences();
		pronunButton.setOnClickListener(new FollowReadClickListener(this));
		recordBack.setOnClickListener(new RecordToggleClickListener(this));
		playbackBack.setOnClickListener(new RecordPlayClickListener(this));
		trackListView.setOnItemClickListener(new ItemClickDispatcher(3, this));
		playControlListener = new PlayControlClickListener(this);
		playButton.setOnClickListener(playControlListener);
		seekListener = new SeekBarDispatcher(8, this);
		seekBar.setOnSeekBarChangeListener(seekListener);
		seekBar.setOnTouchListener(new TouchHandler(10, this));
		previousButton.setOnClickListener(new RewindClickListener(this));
		nextButton.setOnClickListener(new AudioPlayerFragment(this));
		ProgressBar loadingBar = rootView.findViewById(R.id.pbLoading);
		videoView.setLoadingView(loadingBar, 0);
		videoView.setLayoutParams(params);
		videoView.videoWidth = params.width;
		videoView.videoHeight = params.height;
		videoView.setOnCompletionListener(new VideoCompletionListener(this, 1));
		videoView.setOnErrorListener(new RecordErrorListener(this, 1));
		// Handler on the main looper that runs the progress runnable posted by playVideo.
		handler = new Handler(Looper.getMainLooper());
		trackAdapter = new ItemAdapter(this, trackList, 3);
		trackListView.setAdapter(trackAdapter);
		BookInfo.UnitInfo unitInfo = this.unitInfo;
		// A negative StudyingIndex means no video is chosen yet, so the list is requested first
		// and its reply calls loadCurrentVideo.
		if (unitInfo.StudyingIndex < 0) {
			HttpRequestTask task = new HttpRequestTask(mainActivity);
			task.fetchVideoList(String.valueOf(80), String.valueOf(MainApp.session.bookId), String.valueOf(unitInfo._id));
		} else {
			loadCurrentVideo();
		}

	}


	/**
	 * Sets the bar range to the duration in ms and writes both times as m:ss.mmm, e.g. 125678
	 * gives 2:05.678.
	 */
	public final void setupSeekBar(int duration, int position) {
		startTimeText.setText("0:00.000");
		seekBar.setMax(duration);
		int seconds = duration / 1000;
		int minutes = seconds / 60;
		int milliseconds = duration % 1000;
		String endTime = String.format(Locale.CHINESE, "%d:%02d.%03d",
				minutes,
				seconds - minutes * 60,
				milliseconds);
		endTimeText.setText(endTime);
		// The change listener is detached while the progress is set in code, so seekListener is
		// not called for this update.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setProgress(position);
		seekBar.setOnSeekBarChangeListener(seekListener);
		seconds = position / 1000;
		minutes = seconds / 60;
		milliseconds = position % 1000;
		String progress = String.format(Locale.CHINESE, "%d:%02d.%03d",
				minutes,
				seconds - minutes * 60,
				milliseconds);
		progressText.setText(progress);
	}

	/**
	 * Request 81 adds one RecordItem per row, reading fields by position: id, start and end
	 * seconds, text, file, label and length. Request 80 stores the first video row in the unit and
	 * loads it, and request 106 reports the favourite result in a toast.
	 */
	@Override
	public final void onServerResponse(int serverComm, String serverMessage, JSONArray jsonArray, String error) {
		int index, itemId, sortId, lengthMs;
		String lyric, label, fileUrl;
		double ratioTime, actualTime;
		if (serverComm == 81) {
			if (jsonArray != null) {
				for (index = 0; index < jsonArray.length(); index++) {
					JSONArray trackInfo = jsonArray.optJSONArray(index);
					itemId = trackInfo.optInt(0, 0);
					ratioTime = trackInfo.optDouble(1, 0.0);
					actualTime = trackInfo.optDouble(2, 0.0);
					lyric = trackInfo.optString(3, "");
					fileUrl = trackInfo.optString(4, "");
					label = trackInfo.optString(5, "");
					lengthMs = trackInfo.optInt(6, 0);
					RecordItem item = new RecordItem();
					item.selected = false;
					item.bitrate = -1;
					item.sourceUrl = "";
					item.remark = "";
					item.filePath = "";
					item.sortOrder = itemId;
					item.keyword = lyric;
					item.extension = fileUrl;
					item.label = label;
					item.ratio = ratioTime;
					item.durationSeconds = actualTime;
					item.lengthMs = lengthMs;
					item.type = textMode;
					// Recording path per user and sentence, e.g. tempDir + "12_345.wav" for user
					// 12, sentence 345.
					item.filePath = tempDir + MainApp.settings.userId + "_" + item.sortOrder + ".wav";
					trackList.add(item);
				}
			}
			// Recounted even when the reply had no array, so trackCount always matches the list
			// after this reply.
			trackCount = trackList.size();
			if (trackCount > 0) {
				trackAdapter.notifyDataSetChanged();
				pronunButton.setVisibility(View.VISIBLE);
			} else {
				// With no sentences the video gets the extra room, 0.67 of MainApp.screenWidth, and
				// the pronunciation button is hidden.
				FrameLayout.LayoutParams newLayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
				newLayoutParams.height = (int) (MainApp.screenWidth * 0.67);
				videoView.setLayoutParams(newLayoutParams);
				videoView.videoWidth = newLayoutParams.width;
				videoView.videoHeight = newLayoutParams.height;
				pronunButton.setVisibility(View.GONE);
			}
		} else {
			BookInfo.UnitInfo unitInfo = this.unitInfo;
			if (serverComm == 80) {
				if (jsonArray != null) {
					if (jsonArray.length() > 0) {
						JSONArray videoInfo = jsonArray.optJSONArray(0);
						itemId = videoInfo.optInt(0, 0);
						String videoName = videoInfo.optString(1, "");
						String fileName = videoInfo.optString(2, "");
						String videoUrl = videoInfo.optString(3, "");
						int mediaType = videoInfo.optInt(4, 0);
						String script = videoInfo.optString(5, "");
						sortId = videoInfo.optInt(6, 0);
						String subName = videoInfo.optString(7, "");
						lengthMs = videoInfo.optInt(8, 0);
						int freeCount;
						// The flags are checked in this order, so adsDisabled wins over purchased,
						// and the unit's own freecount is looked at last.
						if (MainApp.adsDisabled) {
							freeCount = 102;
						} else if (MainApp.session.purchased) {
							freeCount = 101;
						} else if (unitInfo.freecount > 0) {
							freeCount = 1;
						} else {
							freeCount = 0;
						}
						HashMap<String, Object> tempItem = new HashMap<>();
						tempItem.put("VideoID", itemId);
						tempItem.put("VideoName", videoName);
						tempItem.put("SubName", subName);
						tempItem.put("FileName", fileName);
						tempItem.put("FileURL", videoUrl);
						tempItem.put("MediaType", mediaType);
						tempItem.put("UserType", freeCount);
						tempItem.put("Script", script);
						tempItem.put("Part", sortId);
						unitInfo.m_videolist.add(tempItem);
						// Index 0 is set before loadCurrentVideo reads it, so the video added here
						// gets loaded.
						unitInfo.StudyingIndex = 0;
						loadCurrentVideo();

					} else {
						// An empty video list sends the user back to the unit screen.
						mainActivity.navController.navigate(R.id.id_videounit);
					}
				}
			} else if (serverComm == 106) {
				String operateStr;
				// The wording depends on the unit id: -200 gives the remove text, any other id the
				// add text.
				if (unitInfo._id == -200) {
					operateStr = "取消收藏";
				} else {
					operateStr = "收藏";
				}
				// Only an error value of "OK" counts as success, and it sets the session's refresh
				// flag.
				if (error.equals("OK")) {
					operateStr += "成功。";
					MainApp.session.forceRefresh = true;
				} else {
					operateStr = "未能正确" + operateStr + "，请稍后再试。";
				}
				Toast.makeText(mainActivity, operateStr, Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Goes back to the unit screen if there is no list or StudyingIndex is out of range. Otherwise
	 * it sets the titles, requests the sentences (request 81), records the studied title in
	 * preferences and plays the video. A non-empty local copy is preferred; without one it streams
	 * through the proxy. It also sets up the intro text and the favourite and full-screen buttons.
	 */
	public final void loadCurrentVideo() {
		BookInfo.UnitInfo unitInfo = this.unitInfo;
		ArrayList<HashMap<String, Object>> mList = unitInfo.m_videolist;
		if (mList == null) {
			mainActivity.navController.navigate(R.id.id_videounit);
			return;
		}
		int studyingIndex = unitInfo.StudyingIndex;
		if (studyingIndex < 0 || studyingIndex >= mList.size()) {
			mainActivity.navController.navigate(R.id.id_videounit);
		} else {
			HashMap<String, Object> videoInfo = unitInfo.m_videolist.get(unitInfo.StudyingIndex);
			Object obj = videoInfo.get("VideoID");
			int videoId;
			try {
				// String.valueOf accepts both Integer and String values; a missing value becomes
				// "null", fails to parse and falls back to 0.
				videoId = Integer.parseInt(String.valueOf(obj));
			} catch (NumberFormatException e) {
				videoId = 0;
			}
			obj = videoInfo.get("MediaType");
			int mediaType;
			try {
				mediaType = Integer.parseInt(String.valueOf(obj));
			} catch (NumberFormatException e) {
				mediaType = 0;
			}
			this.mediaType = mediaType;
			String videoTitle = (String) videoInfo.get("VideoName");
			mainActivity.setBarTitles(unitInfo.unitname, videoTitle);
			HttpRequestTask task = new HttpRequestTask(mainActivity);
			task.trackVideo(String.valueOf(81), String.valueOf(videoId));
			SharedPreferences.Editor tempSharedPreferences = mainActivity.getSharedPreferences("WSGZYYTBXFiles", 0).edit();
			tempSharedPreferences.putString("ItemStudied" + mainActivity.statusCode,
					"您学习了歌曲 " + videoTitle);
			tempSharedPreferences.apply();
			String fileName = (String) videoInfo.get("FileName");
			if (fileName != null) {
				// File names of two characters or fewer are skipped, so no video is played for
				// them.
				if (fileName.length() > 2) {
					String localPath = MainApp.videoCacheDir +
							MainApp.session.bookId + "_" + fileName;
					File file = new File(localPath);
					if (file.exists() && file.isFile() && file.length() > 0) {
						playVideo(localPath);
					} else {
						String fileId = (String) videoInfo.get("FileURL");
						String fileName2 = (String) videoInfo.get("FileName");
						if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(fileName2)) {
							playVideo(MainApp.getProxy().getProxyUrl(MainApp.serverUrl(fileId + "&filename=" + fileName2)));
						}
					}
				}
			}
			// The intro is hidden only when ads are disabled and the book is not purchased.
			if (!MainApp.adsDisabled || MainApp.session.purchased) {
				introText.setMovementMethod(LinkMovementMethod.getInstance());
				String script = (String) videoInfo.get("Script");
				if (TextUtils.isEmpty(script)) {
					introTab.setVisibility(View.GONE);
				} else {
					introText.setText(Html.fromHtml(script));
					introTab.setVisibility(View.VISIBLE);
					introTab.setOnClickListener(new UnitTabClickListener(this));
					lyricTab.setOnClickListener(new ListTabClickListener(this));
				}
			} else {
				introText.setVisibility(View.GONE);
				introTab.setVisibility(View.GONE);
			}
			Drawable drawable;
			if (unitInfo._id == -200) {
				addSongButton.setText("取消");
				drawable = getResources().getDrawable(R.drawable.ic_remove_word);
			} else {
				addSongButton.setText("收藏");
				drawable = getResources().getDrawable(R.drawable.ic_add_word);
			}
			drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
					getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
			addSongButton.setCompoundDrawables(null, drawable, null, null);
			addSongButton.setOnClickListener(new AddVideoClickListener(this, videoId));
			// Cleared for each newly loaded video.
			resultHandled = false;
			fullScreenButton.setOnClickListener(new PlayOnClickListener(this, videoTitle));
		}
	}


	/**
	 * Example: a start of 10.0 s and an end of 13.2 s give a shieldDelay of 3300 ms; an end of
	 * 10.5 s gives 600, which is raised to 1000. With no end, a 60000 ms video and a start of 58.5
	 * s give 1600.
	 */
	public final void showTrackInfo(RecordItem trackItem) {
		pronunText.setText(trackItem.keyword);
		recordText.setText("点击录音");
		recordIcon.setImageLevel(1);
		if (trackItem.durationSeconds < 0.001) {
			double ratio = videoView.duration - trackItem.ratio * 1000.0;
			shieldDelay = (int) (ratio + 100.0);
		} else {
			double ratio = trackItem.durationSeconds - trackItem.ratio;
			shieldDelay = (int) (ratio * 1000.0 + 100.0);
		}
		if (shieldDelay < 1000) {
			shieldDelay = 1000;
		}
		progressBar.setVisibility(View.INVISIBLE);
		String temp;
		// A length of 0 marks a sentence that is not scored, so the shields are cleared and a
		// no-score message is shown.
		if (trackItem.lengthMs == 0) {
			resetShields();
			scoreText.setText("本句不打分。");
		} else {
			int bitRate = trackItem.bitrate;
			// A negative bitrate means no score yet; from 0 up, that many shields are filled, e.g.
			// 3 fills shields 1 to 3 and leaves 4 and 5 empty.
			if (bitRate >= 0) {
				temp = "得分：" + trackItem.sourceUrl + " " + trackItem.remark;
				scoreText.setText(temp);
				shieldLayout.setVisibility(View.VISIBLE);
				if (bitRate >= 1) {
					shield1.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					shield1.setImageResource(R.drawable.ic_shield_full_u);
				}
				if (bitRate >= 2) {
					shield2.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					shield2.setImageResource(R.drawable.ic_shield_full_u);
				}
				if (bitRate >= 3) {
					shield3.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					shield3.setImageResource(R.drawable.ic_shield_full_u);
				}
				if (bitRate >= 4) {
					shield4.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					shield4.setImageResource(R.drawable.ic_shield_full_u);
				}
				if (bitRate >= 5) {
					shield5.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					shield5.setImageResource(R.drawable.ic_shield_full_u);
				}
			} else {
				resetShields();
				scoreText.setText("");
			}
		}
		// The playback control says whether a non-empty recording file exists for this sentence.
		File file = new File(trackItem.filePath);
		if (file.exists() && file.isFile() && file.length() > 0) {
			playRecordText.setText("播放录音");
			playRecordIcon.setImageLevel(1);
		} else {
			playRecordText.setText("无录音");
			playRecordIcon.setImageLevel(0);
		}
	}


	/**
	 * Defaults when a key is missing: text mode 0, completion mode 0, original sound off and
	 * continuous reading on.
	 */
	public final void loadPreferences() {
		SharedPreferences sharedPreferences = mainActivity.getApplicationContext()
				.getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
		textMode = sharedPreferences.getInt("VideoShowTextMode", 0);
		onCompleteMode = sharedPreferences.getInt("OnCompleteMode", 0);
		originalSound = sharedPreferences.getBoolean("VideoOriginalSound", Boolean.FALSE);
		readTextContinue = sharedPreferences.getBoolean("VideoReadTextContinue", Boolean.TRUE);

	}

}
