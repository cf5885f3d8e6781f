/*
 * Shows and plays one spoken lesson. onViewCreated wires the navigation and title-bar listeners,
 * records the lesson in shared preferences, sizes the CustomVideoView, then plays the local video
 * file or starts a background download to that path. savedPosition carries the play position from
 * onPause to onResume and also takes the result code returned for request 11; onViewCreated resets
 * it to zero.
 */
package com.quaderel.gzyytbx.columns.spoken;

import app.list.adapter.MediaPreparedListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.MediaInfoListener;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.ArrayList;

import app.text.StringHelper;

import app.ui.dispatch.MultiRoleHolder;

import app.data.GameState;

import app.spoken.ui.BackToListClickListener;
import app.spoken.ui.FilmPlayClickListener;
import app.spoken.ui.LessonMenuClickListener;
import app.spoken.ui.LessonNavClickListener;

import app.model.TextRecord;

/**
 * Plays one spoken lesson. The lesson is chosen from the shared GameState.spokenUnits by
 * GameState.spokenIndex.
 */
public class spokenMain extends HostFragment {
	/**
	 * Bound once in the constructor to the same list object as GameState.spokenUnits, so changes
	 * to that list show here but a later reassignment of GameState.spokenUnits does not.
	 */
	public final ArrayList items;
	public CustomVideoView videoView;
    public Button prevButton;
    public Button nextButton;
    public ProgressBar progressBar;
    public ProgressBar loadingBar;
    /**
     * Position to restore in onResume; 0 means nothing to restore.
     */
    public int savedPosition;

    public spokenMain(){
        items = GameState.spokenUnits;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 11 ) {//Film result
            // The result code is taken as the position to resume from; onActivityResult runs
            // before onResume, which then seeks there when it is nonzero.
            savedPosition = resultCode;
        }
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "SpokenMain";
		return inflater.inflate(R.layout.fragment_spokenmain, container, false);
	}

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing before reading keeps the saved position at the point where playback stopped.
        videoView.pause();
        savedPosition = videoView.getCurrentPosition();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A position of exactly 0 skips the restore, so a video paused at its very start is not
        // restarted here.
        if(savedPosition != 0){
            videoView.seekTo(savedPosition);
            videoView.start();
        }
    }

    @Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        final TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        videoView = (CustomVideoView) rootView.findViewById(R.id.vvSpoken);
        prevButton = (Button) rootView.findViewById(R.id.btPre);
        nextButton = (Button) rootView.findViewById(R.id.btNxt);
		final Button bnFilm = (Button) rootView.findViewById(R.id.qp_bt);
        // Reset so a reused fragment instance does not resume an earlier lesson's position.
        savedPosition = 0;
//--Title bar buttons
        rootView.findViewById(R.id.ivBack).setOnClickListener(new BackToListClickListener(this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new LessonMenuClickListener(this));

//--Get the children
        final TextRecord record = (TextRecord) items.get(GameState.spokenIndex);
        tvTitle.setText(record.cnText);
        mainActivity.setBarTitles("口语指导", record.title);

		// Stores a line naming the last studied lesson, keyed by the column's statusCode.
		SharedPreferences.Editor editor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", 0);
		String str = "您学习了口语课“" + record.title + "”";
		editor.putString("ItemStudied" + mainActivity.statusCode, str);
		// apply saves without blocking the UI thread.
		editor.apply();
//--Construct the OnClickListener for the page navigation-nav button
		final LessonNavClickListener navHelper = new LessonNavClickListener(this);
		prevButton.setOnClickListener(navHelper);
		nextButton.setOnClickListener(navHelper);
        // INVISIBLE keeps the button's layout space; the first lesson has no previous and the last
        // no next, and with a single lesson both are hidden.
        if(GameState.spokenIndex == 0){
            prevButton.setVisibility(View.INVISIBLE);
        }else{
            prevButton.setVisibility(View.VISIBLE);
        }
        if(GameState.spokenIndex == items.size()-1){
            nextButton.setVisibility(View.INVISIBLE);
        }else{
            nextButton.setVisibility(View.VISIBLE);
        }

        prevButton.setText("上一个");
        nextButton.setText("下一个");
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pbLoading);//Show waiting ...
        loadingBar.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbProgress);//Show download progress
//--Initialize the video play control with the URL
        videoView.init();
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)params;
        // Height is MainApp.screenWidth times 0.67, truncated. For example, 1080 gives 723.
        layout.height = (int)(MainApp.screenWidth * 0.67);
        videoView.setLayoutParams(layout);
        //Save the layout size
        videoView.videoWidth = layout.width;
        videoView.videoHeight = layout.height;
        // Both listeners receive this fragment, with codes 6 and 24.
        videoView.setOnInfoListener(new MediaInfoListener(6, this));
        videoView.setOnPreparedListener(new MediaPreparedListener(24, this));
		String strVideo = record.videoName;
		// Names of two characters or fewer count as absent, as do download links below; then no
		// video is loaded.
		if(strVideo != null && strVideo.length() > 2){
			String strFilePath = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
					MainApp.session.bookId, "/spoken/", strVideo);
//--File exists, just play it
            boolean isExists = StringHelper.fileExists(strFilePath);
            if(isExists) {
                videoView.setVideoPath(strFilePath);
                videoView.requestFocus();
                videoView.start();
//--Download the file
            }else{
				String strLink = record.downloadUrl;
				if(strLink!=null && strLink.length()>2){
					progressBar.setVisibility(View.VISIBLE);
                    // strFilePath goes both to the holder, with code 29, and to the task as the
                    // argument after the link.
                    MultiRoleHolder holder = new MultiRoleHolder(this, strFilePath, 29, false);
                    //--Download in the background
                    BackgroundTask task = new BackgroundTask(0, holder);
					task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{strLink, strFilePath});
				}
			}
		}
		// Null texts become empty strings before display.
		String strEnglish = record.title;
		if(strEnglish==null) strEnglish = "";
		TextView textView = (TextView)rootView.findViewById(R.id.tvEn);
		textView.setText(strEnglish);

		String strChinese = record.cnText;
		if(strChinese==null) strChinese = "";
		textView = (TextView)rootView.findViewById(R.id.tvCn);
		textView.setText(strChinese);
        // The film button gets the whole record, not just its path.
        bnFilm.setOnClickListener(new FilmPlayClickListener(this, record));
	}
}
