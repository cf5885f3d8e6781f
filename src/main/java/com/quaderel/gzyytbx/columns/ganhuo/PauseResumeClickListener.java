/*
 * Toggles full-screen lesson playback between paused and playing, keeping the state in the clicked
 * view's Integer tag: 0 means playing and 1 means paused. lessonType 0 drives audioPlayer; any
 * other value drives videoView.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class PauseResumeClickListener implements View.OnClickListener {
    public final FullScreenClass fullScreen;

    public PauseResumeClickListener(FullScreenClass fullScreenActivity) {
        fullScreen = fullScreenActivity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer: a missing tag fails on unboxing, and any value other than 0
        // or 1 changes nothing.
        int state = (Integer) v.getTag();
        if (state == 0) {
            fullScreen.playButton.setImageResource(R.drawable.ic_play_accent);
            fullScreen.playButton.setTag(1);
            if (fullScreen.lessonType == 0) {
                fullScreen.audioPlayer.pause();
            } else {
                fullScreen.videoView.pause();
            }
        } else if (state == 1) {
            fullScreen.playButton.setImageResource(R.drawable.ic_pause_accent);
            fullScreen.playButton.setTag(0);
            if (fullScreen.lessonType == 0) {
                fullScreen.audioPlayer.start();
            } else {
                fullScreen.videoView.start();
            }
        }
    }
}
