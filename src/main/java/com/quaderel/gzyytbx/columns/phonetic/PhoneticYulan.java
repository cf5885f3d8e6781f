/*
 * Plays the phonetic introduction video from GameState.videoUrl with a standard media controller.
 * The continue button and a play icon are wired to listeners that receive this fragment. Video
 * completion is handed to a VideoCompletionListener. No media player field is kept, so there is no
 * release step when the view is destroyed.
 */
package com.quaderel.gzyytbx.columns.phonetic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.data.GameState;

import app.phonetic.listeners.PhoneticYulanClick;
import app.phonetic.listeners.YulanHomeClickListener;

import app.video.VideoCompletionListener;

/**
 * Intro video page. The video comes straight from GameState.videoUrl, with no cache lookup.
 */
public class PhoneticYulan extends HostFragment {
    // 视频相关
    public VideoView videoView;
    public FrameLayout videoFrame;
    public ProgressBar loadingBar;

    public MediaController mediaController;

    public RelativeLayout contentLayout;
    public ImageView playIcon;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "PhoneticYulan";
        return inflater.inflate(R.layout.fragment_phoneticyulan, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles("国际音标", "国际音标介绍");

        videoFrame = rootView.findViewById(R.id.flVideo);
        loadingBar = rootView.findViewById(R.id.pbLoading);
        videoView = rootView.findViewById(R.id.video_view);
        Button continueBtn = rootView.findViewById(R.id.continue_bt);

        playIcon = rootView.findViewById(R.id.play_iv);
        contentLayout = rootView.findViewById(R.id.hy_rl);

        // 准备视频播放
        mediaController = new MediaController(mainActivity);
        // The controller is anchored to the video view so its control bar is positioned over the
        // video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        String filePath = GameState.videoUrl;

        // Unlike PhoneticRead, no loading spinner is shown and no prepared listener is set before
        // playback.
        videoView.setVideoPath(filePath);
        videoView.setOnCompletionListener(new VideoCompletionListener(this, 1));

        continueBtn.setOnClickListener(new YulanHomeClickListener(this));

        // The play icon has its own listener, separate from the play button on the media
        // controller.
        playIcon.setOnClickListener(new PhoneticYulanClick(this));
    }
}
