/*
 * Toggles rhyme playback through three states, stored as an Integer tag on the clicked view and
 * mirrored on playButton: -1 not started, 0 playing, 1 paused.
 */
package app.list.adapter;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;

public final class RhymePlayToggleListener implements View.OnClickListener {
    public final rhymeMain rhyme;

    public RhymePlayToggleListener(rhymeMain rhyme) {
        this.rhyme = rhyme;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a missing tag fails on unboxing, and values other than -1, 0
        // and 1 are ignored.
        int tag = (Integer) v.getTag();

        if (tag == -1) {
            // Not started yet — begin playback from index 0
            rhyme.playButton.setImageResource(R.drawable.ic_pause);
            rhyme.playButton.setTag(0);

            // With no tracks, the video is only rewound to 0.
            if (rhyme.trackCount > 0) {
                rhymeMain.playTrackAt(rhyme, 0);
            } else {
                rhyme.videoView.seekTo(0);
            }

        } else if (tag == 0) {
            // Currently playing — pause
            rhyme.playButton.setImageResource(R.drawable.ic_bottom_play);
            rhyme.playButton.setTag(1);
            rhyme.videoView.pause();

        } else if (tag == 1) {
            // Currently paused — resume
            rhyme.userSeeked = false;
            rhyme.playButton.setImageResource(R.drawable.ic_pause);
            rhyme.playButton.setTag(0);
            rhyme.videoView.start();
        }
    }
}
