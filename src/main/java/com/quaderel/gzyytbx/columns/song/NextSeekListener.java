/*
 * Handles the next button: with no sentences it jumps the video forward by a twentieth of its
 * duration and shows the pause icon; otherwise it plays the following sentence and ignores clicks
 * on the last one.
 */
package com.quaderel.gzyytbx.columns.song;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class NextSeekListener implements View.OnClickListener {
    public final songMain main;

    public NextSeekListener(songMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        if (this.main.sentenceCount <= 0) {
            int pos = this.main.videoView.getCurrentPosition();
            this.main.playButton.setImageResource(R.drawable.ic_pause);
            this.main.playButton.setTag(0);
            // Example: a duration of 200000 from position 50000 seeks to 60000.
            this.main.videoView.seekTo(pos + this.main.videoView.duration / 20);
        } else {
            if (this.main.currentIndex + 1 < this.main.trackList.getCount()) {
                songMain.playSentence(this.main, this.main.currentIndex + 1);
            }
        }
    }
}
