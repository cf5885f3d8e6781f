package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class RewindListener implements View.OnClickListener {
    public final patternFollow follow;
    public RewindListener(patternFollow m) {
        this.follow = m;
    }
    @Override
    public void onClick(View v) {
        // With no tracks, steps the video back by a twentieth of its duration, so 2000 ms moves
        // back 100. Otherwise plays the previous track and does nothing on the first.
        if (follow.trackCount <= 0) {
            int progress = follow.videoView.getCurrentPosition();
            follow.playButton.setImageResource(R.drawable.ic_pause);
            follow.playButton.setTag(0);
            follow.videoView.seekTo(progress - follow.videoView.duration / 20);
            return;
        }
        if (follow.currentIndex - 1 >= 0) {
            int index = follow.currentIndex - 1;
            patternFollow.playTrack(follow, index);
        }
    }
}
