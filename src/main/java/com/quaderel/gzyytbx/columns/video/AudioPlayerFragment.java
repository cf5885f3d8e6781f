package com.quaderel.gzyytbx.columns.video;

import android.view.View;

import com.quaderel.gzyytbx.R;

/**
 * Click listener that seeks forward by a twentieth of the duration when there are
 * no tracks, otherwise plays the next track.
 */
public final class AudioPlayerFragment implements View.OnClickListener {
    public final videoMain owner;

    public AudioPlayerFragment(videoMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.trackCount <= 0) {
            int currentPos = owner.videoView.getCurrentPosition();
            owner.playButton.setImageResource(R.drawable.ic_pause);
            owner.playButton.setTag(0);
            // Jumps forward a twentieth of the duration from the current position. For example, a
            // duration of 200000 gives a 10000 jump.
            owner.videoView.seekTo((owner.videoView.duration / 20) + currentPos);
            return;
        }

        // On the last row of the track list the click is ignored; it does not wrap to the first
        // track.
        if (owner.currentTrackIndex + 1 >= owner.trackListView.getCount()) {
            return;
        }
        videoMain.playTrack(owner, owner.currentTrackIndex + 1);
    }
}
