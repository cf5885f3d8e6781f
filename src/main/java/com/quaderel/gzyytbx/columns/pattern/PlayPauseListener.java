/*
 * Cycles the follow screen's play button through three tag states, each setting the icon and the
 * next tag. Tag -1 starts playback from the beginning, 0 pauses and 1 resumes.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class PlayPauseListener implements View.OnClickListener {
    public final patternFollow follow;
    public PlayPauseListener(patternFollow m) {
        this.follow = m;
    }
    @Override
    public void onClick(View v) {
        // The tag must already hold an Integer; a null tag throws on unboxing.
        int tag = (int) v.getTag();
        if (tag == -1) {
            follow.playButton.setImageResource(R.drawable.ic_pause);
            follow.playButton.setTag(0);
            // Without tracks, the whole video restarts from 0 instead of playing track 0.
            if (follow.trackCount <= 0) {
                follow.videoView.seekTo(0);
                return;
            }

            patternFollow.playTrack(follow, 0);
        } else if (tag == 0) {
            follow.playButton.setImageResource(R.drawable.ic_bottom_play);
            follow.playButton.setTag(1);
            follow.videoView.pause();
        } else if (tag == 1) {
            follow.recordingPending = false;
            follow.playButton.setImageResource(R.drawable.ic_pause);
            follow.playButton.setTag(0);
            follow.videoView.start();
        }
    }
}
