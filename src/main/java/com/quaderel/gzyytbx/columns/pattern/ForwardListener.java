package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ForwardListener implements View.OnClickListener {
    public final patternFollow follow;
    public ForwardListener(patternFollow m) {
        this.follow = m;
    }
    @Override
    public void onClick(View v) {
        // With no tracks, seeks forward by a twentieth of the duration, so 2000 ms moves ahead 100.
        // Otherwise plays the next track unless the current one is the last list row.
        if (follow.trackCount <= 0) {
            int progress = follow.videoView.getCurrentPosition();
            follow.playButton.setImageResource(R.drawable.ic_pause);
            follow.playButton.setTag(0);
            follow.videoView.seekTo(progress + follow.videoView.duration / 20);
            return;
        }
        if (follow.currentIndex + 1 < follow.trackListView.getCount()) {
            int index = follow.currentIndex + 1;
            patternFollow.playTrack(follow, index);
        }
    }
}
