/*
 * Handles taps on the rewind control of videoMain. When tracks are loaded it switches to the
 * previous track, and stays put on the first one. Otherwise it jumps back within the current video
 * and sets the play button to its pause icon.
 */
package com.quaderel.gzyytbx.columns.video;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class RewindClickListener implements View.OnClickListener {

    public final videoMain videoMain;

    public RewindClickListener(videoMain board) {
        this.videoMain = board;
    }

    @Override
    public void onClick(View view) // 快退，或有多个曲目时切到上一个
    {
        if (this.videoMain.trackCount > 0) {
            if (this.videoMain.currentTrackIndex - 1 >= 0) {
                videoMain.playTrack(this.videoMain, this.videoMain.currentTrackIndex - 1);
            }
        } else {
            int p = this.videoMain.videoView.getCurrentPosition();
            this.videoMain.playButton.setImageResource(R.drawable.ic_pause);
            this.videoMain.playButton.setTag(Integer.valueOf(0));
            // Jumps back by a twentieth of the duration. For example, position 30000 with duration
            // 60000 seeks to 27000. Near the start the target can be negative, and it is passed to
            // seekTo unchanged.
            this.videoMain.videoView.seekTo(p - this.videoMain.videoView.duration / 20);
        }
    }
}
