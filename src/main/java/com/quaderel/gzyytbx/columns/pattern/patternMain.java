/*
 * Shows one sentence pattern, the entry at unitInfo.StudyingIndex in the list that the pattern
 * list screen filled, and lets the user hear it and record themselves reading it. onViewCreated
 * stores a "studied" message in shared preferences and makes sure the per-book pattern directory
 * exists. It then resolves the audio, image and note files under their cache directories,
 * downloading any missing or empty file in the background and playing the audio at once if it is
 * already cached. It also wires the recording, playback and previous/next controls. The media
 * player, recorder and countdown timer are owned by the fragment and released in onDestroyView.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import app.animation.AnimatorListener;
import countdown.AddWordClickListener;
import app.countdown.PopupController;
import app.model.ReviewRecord;
import audio.AudioRecorder;
import app.text.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class patternMain extends HostFragment {
	/**
	 * Cancelled and cleared in onDestroyView along with the player and recorder.
	 */
	public AddWordClickListener countDownTimer;
	public final BookInfo.UnitInfo unitInfo;
	public ReviewRecord currentPattern;
	public MediaPlayer mediaPlayer;
	public AudioRecorder recordTask;
	public String patternDir;
	public ImageView audioButton;
	public ImageView wordImage;
	public TextView scoreView;
	public TextView commentView;
	public int selectedIndex;
	/**
	 * Set from the sentence length in onViewCreated; elapsedSeconds starts at 0 for each new view.
	 */
	public int recordSeconds;
	public int elapsedSeconds; 
	public boolean paused;
	public boolean recording;
	public TextView recordText;
    public ImageView recordIcon;
    public ImageView playRecordIcon;
	public patternMain()
	{
		unitInfo = MainApp.session.currentUnit;
	}
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "PatternMain";
    	return inflater.inflate(R.layout.fragment_patternmain, container, false);
	}
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
    	// stop is called only while playing, but release always runs, so the player is freed on
    	// every teardown.
    	if(mediaPlayer != null) {
    		if(mediaPlayer.isPlaying())
    			mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
		if(recordTask != null) {
			recordTask.stop();
			recordTask = null;
		}					
		if(countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
    @SuppressLint("DefaultLocale")
	@Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// StudyingIndex has to be a valid index into m_patternlist, which the list screen must
    	// have loaded first.
    	currentPattern = unitInfo.m_patternlist.get(unitInfo.StudyingIndex);
    	mainActivity.setBarTitles(unitInfo.unitname, currentPattern.word);
    	SharedPreferences.Editor editor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", Activity.MODE_PRIVATE);
    	// The key carries the activity's statusCode, so each status value keeps its own
    	// last-studied entry.
    	editor.putString("ItemStudied" + mainActivity.statusCode, "您学习了句型 " + currentPattern.word);
    	editor.apply();
    	patternDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/pattern/";
		File saveDir = new File(patternDir);
		// If the directory is missing and cannot be created, setup stops here and none of the
		// views below get text or listeners.
		if(!saveDir.exists())
			if(!saveDir.mkdirs())
				return;
    	TextView wordn = rootView.findViewById(R.id.tvWorden);
    	TextView wordc = rootView.findViewById(R.id.tvWordcn);
    	audioButton = rootView.findViewById(R.id.ivAudio0);
    	wordImage = rootView.findViewById(R.id.ivWord);
    	TextView notes = rootView.findViewById(R.id.tvnotes);
    	scoreView = rootView.findViewById(R.id.tvScore);
    	commentView = rootView.findViewById(R.id.tvComment);
    	RelativeLayout makerecord = rootView.findViewById(R.id.rlRecord);
    	recordIcon = rootView.findViewById(R.id.ivRecord);
    	recordText = rootView.findViewById(R.id.tvRecordText);
    	RelativeLayout linearrecord = rootView.findViewById(R.id.rlPlayRecord);
    	playRecordIcon = rootView.findViewById(R.id.ivPlayrecord);
    	Button btPre = rootView.findViewById(R.id.btPre);
    	Button btNext = rootView.findViewById(R.id.btNxt);
    	// Recording time grows with the sentence length
    	recordSeconds = currentPattern.word.length() / 12 + 2;
    	String tr = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", recordSeconds);
    	recordText.setText(tr);
    	elapsedSeconds = 0;    
    	mediaPlayer = new MediaPlayer();
    	// The completion listener gets the same prompt text tr that is shown now.
    	mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, tr, 2));
    	wordn.setText(currentPattern.word);
    	wordc.setText(currentPattern.wordCn);
        PlayClickListener listener = new PlayClickListener(this);
    	// The name must be non-empty and must resolve inside patternDir, so names such as "../x"
    	// are rejected and the button is shown disabled.
    	if (!TextUtils.isEmpty(currentPattern.audioFile)
    			&& isInsideDir(saveDir, new File(patternDir + currentPattern.audioFile))) {
			audioButton.setImageResource(R.drawable.ic_playdd);
        	audioButton.setOnClickListener(listener);
			audioButton.setEnabled(true);
        	String audioFix = patternDir + currentPattern.audioFile;
    		File audio = new File(audioFix);
        	// The tag holds what to play: the remote URL while the download runs, or the local
        	// path, in which case playback starts right away through the listener.
        	if (!audio.exists() || audio.length() <= 0) {
        		audioButton.setTag(currentPattern.audioUrl);
        		@SuppressLint("StaticFieldLeak") BackgroundTask dt = new BackgroundTask(0, new PopupController(this, audioFix, listener, 16));
        		dt.executeOnExecutor(HttpRequestTask.cachedExecutor, currentPattern.audioUrl, audioFix);
        	}else{
        		audioButton.setTag(audioFix);
        		listener.onClick(audioButton);
        	}
        }else{
			audioButton.setImageResource(R.drawable.ic_playdd_u);
			audioButton.setEnabled(false);
        }
    	String wordFile = patternDir + currentPattern.imageFile;
    	File image = new File(wordFile);
    	// An empty imageFile resolves to patternDir itself; its canonical path lacks the trailing
    	// separator, so isInsideDir returns false and no image is loaded.
    	if (isInsideDir(saveDir, image)) {
    		if (!image.exists() || image.length() <= 0) {
    			@SuppressLint("StaticFieldLeak") ImageDownloadTask iv = new ImageDownloadTask(new PatternScoreCallback(this));
    			iv.executeOnExecutor(HttpRequestTask.cachedExecutor, currentPattern.imageUrl, wordFile);
    		}else{
    			Bitmap bm = BitmapFactory.decodeFile(wordFile);
    			wordImage.setImageBitmap(bm);
    		}
    	}
    	if (!TextUtils.isEmpty(currentPattern.noteFile)) {
    		// Notes are cached as videoCacheDir + bookId + "_" + noteFile. With videoCacheDir
    		// "/c/v/" and bookId 3, the prefix "/c/v/3_" has parent "/c/v", which is the directory
    		// the file must stay in.
    		String notePrefix = MainApp.videoCacheDir + MainApp.session.bookId + "_";
    		String noteFix = notePrefix + currentPattern.noteFile;
    		File note = new File(noteFix);
    		File noteDir = new File(notePrefix).getAbsoluteFile().getParentFile();
        	// Note files are only downloaded here, never displayed; an existing non-empty file is
        	// left alone.
        	if (noteDir != null && isInsideDir(noteDir, note) && (!note.exists() || note.length() <= 0)) {
        		@SuppressLint("StaticFieldLeak") BackgroundTask dt = new BackgroundTask(0, new AnimatorListener(4));
        		dt.executeOnExecutor(HttpRequestTask.cachedExecutor, currentPattern.noteUrl, noteFix);
        	}
        }
    	if (TextUtils.isEmpty(currentPattern.notes)) {
    		notes.setVisibility(View.GONE);
    	}else{
    		notes.setVisibility(View.VISIBLE);
    		// The notes field is rendered as HTML markup, not plain text.
    		notes.setText(Html.fromHtml(currentPattern.notes));
    	}
		// One recording per user and pattern, for example userId 7 and id 42 give
		// "7_42.wav".
		final String wf = patternDir + MainApp.settings.userId + "_" + currentPattern.id + ".wav";
        File wav = new File(wf);
        // Image level 0 means no usable recording yet; level 1 means a non-empty wav file exists.
        if(!wav.exists() || !wav.isFile() || wav.length() <= 0)
        	playRecordIcon.setImageLevel(0);
        else
        	playRecordIcon.setImageLevel(1);
		// The row and the icon both carry the wav path in their tag and share the listener used
		// for the audio button.
		linearrecord.setTag(wf);
		playRecordIcon.setTag(wf);
		linearrecord.setOnClickListener(listener);
		makerecord.setOnClickListener(new RecordPermissionListener(this));
		wordImage.setOnClickListener(new PatternImageClickListener(this, listener));
        // The first pattern has no predecessor, so the previous button is hidden but still takes
        // up its space.
        if(unitInfo.StudyingIndex == 0) {
        	btPre.setVisibility(View.INVISIBLE);
        } else {
        	btPre.setVisibility(View.VISIBLE);
        }
        // When a note is present the button reads "continue"; otherwise the last pattern offers
        // "back to list" and the others "next".
        if(TextUtils.isEmpty(currentPattern.noteFile) || TextUtils.isEmpty(currentPattern.noteUrl)) {
        	if(unitInfo.StudyingIndex == unitInfo.m_patternlist.size() - 1) {
        		btNext.setText("返回列表");
        	} else {
        		btNext.setText("下一个");
        	}
        }else{
        	btNext.setText("继续");
        }
        View.OnClickListener listener2 = new MainNavListener(this);
        btPre.setOnClickListener(listener2);
        btNext.setOnClickListener(listener2);
}
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
	 * so that "/a/pattern" does not accept "/a/patternX/f", and any IOException counts as outside.
	 */
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			String base = baseDir.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
