/*
 * Starts a custom video view once a MediaPlayer seek completes and clears its seeking flag, so
 * later seek requests see that no seek is pending.
 */
package com.quaderel.gzyytbx.utilitis;

import android.media.MediaPlayer;

import app.list.adapter.MediaPreparedListener;

public final class VideoSeekListener implements MediaPlayer.OnSeekCompleteListener {
    public final MediaPreparedListener holder;
    public VideoSeekListener(MediaPreparedListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {//跳转成功则开始播放
        ((CustomVideoView) holder.target).start();
        ((CustomVideoView) holder.target).seeking = false;
    }
}
