/*
 * Cycles the play button through the states kept in its tag: -1 (stopped) restarts from the
 * beginning, 0 (playing) pauses and 1 (paused) resumes. Each branch sets the icon and the tag
 * together, so the next click reads the new state.
 */
package com.quaderel.gzyytbx.columns.song;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class PlayPauseListener implements View.OnClickListener {
    public final songMain main;

    public PlayPauseListener(songMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        // The tag must already hold an Integer, because unboxing a null tag throws.
        int status = (int) view.getTag();

        if (status == -1) { //Stop
            this.main.playButton.setImageResource(R.drawable.ic_pause);
            this.main.playButton.setTag(0);
            if (this.main.sentenceCount <= 0) {
                this.main.videoView.seekTo(0);
            } else {
                // With sentences loaded, restarting plays sentence 0 instead of seeking the video.
                songMain.playSentence(this.main, 0);
            }
        } else if (status == 0) { //Pause
            this.main.playButton.setImageResource(R.drawable.ic_bottom_play);
            this.main.playButton.setTag(1);
            this.main.videoView.pause();
        } else if (status == 1) { //Continue
            this.main.scoreShown = false;
            this.main.playButton.setImageResource(R.drawable.ic_pause);
            this.main.playButton.setTag(0);
            this.main.videoView.start();
        }
    }
}
