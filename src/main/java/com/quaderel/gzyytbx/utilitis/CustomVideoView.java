package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import app.adapter.MediaErrorHandler;
import app.list.adapter.MediaPreparedListener;
import com.quaderel.gzyytbx.columns.MediaInfoListener;

/**
 * VideoView that keeps its player, duration and play state for the screens, fits the video into
 * the box set in videoWidth x videoHeight, and shows a loading view while it buffers.
 */
public class CustomVideoView extends VideoView {
    // the box the video is fitted into, taken from the layout
    public int videoWidth;
    public int videoHeight;
    // the file or URL last given to setVideoPath
    public String path;
    public MediaPlayer player;
    public int duration;
    public MediaPlayer.OnPreparedListener preparedListener;
    public View placeholder;
    public View bufferingView;
    // set while a new video is being prepared, so the screens don't seek into it
    public boolean isPreparing;
    public boolean playing;
    public boolean seeking;
    public boolean buffering;
    public boolean completed;
    public boolean error;
    public boolean released;

    public CustomVideoView(Context context) {
        super(context);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Hooks the view's own listeners (at construction, and again where a screen calls it): the
    // screen's prepared listener is called from ours.
    public void init() {
        setOnPreparedListener(new MediaPreparedListener(18, this));
        setOnErrorListener(new MediaErrorHandler(11, this));
        setOnInfoListener(new MediaInfoListener(4, this));
    }

    public void setMyPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setLoadingView(View view, int visibility) {
        this.bufferingView = view;
        view.setVisibility(visibility);
    }

    public void setFitOrigin(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void setVideoPath(String path) {
        this.path = path;
        this.isPreparing = true;
        this.completed = false;
        this.error = false;
        this.released = false;
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        this.completed = false;
        this.playing = true;
        super.start();
    }

    @Override
    public void pause() {
        this.playing = false;
        super.pause();
    }

    @Override
    public void seekTo(int msec) {
        this.seeking = true;
        super.seekTo(msec);
    }

    @Override
    public void stopPlayback() {
        this.released = true;
        this.playing = false;
        this.player = null;
        super.stopPlayback();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (player == null || videoWidth <= 0 || videoHeight <= 0 || player.getVideoWidth() <= 0 || player.getVideoHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // keeps the video's aspect: e.g. a 1280x720 video in a 1000x700 box is 1000x562
        float scale = Math.min(videoWidth * 1.0f / player.getVideoWidth(), videoHeight * 1.0f / player.getVideoHeight());
        setMeasuredDimension((int) (player.getVideoWidth() * scale), (int) (player.getVideoHeight() * scale));
    }
}
