/*
 * Toggles follow-reading mode on the video screen, using the button's tag as a Boolean that holds
 * the current state. Turning the mode on stops audio, shows the pronunciation panel and shows the
 * current track's info. Turning it off stops audio, reloads preferences and hides the panel. The
 * flipped state is written back to the tag, so the next click reverses it.
 */
package com.quaderel.gzyytbx.columns.video;

import android.view.View;

import com.quaderel.gzyytbx.R;

/**
 * Click listener for the follow-reading button.
 */
public final class FollowReadClickListener implements View.OnClickListener {
    public final videoMain owner;

    public FollowReadClickListener(videoMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no tracks the click does nothing, and the tag is neither read nor changed.
        if (owner.trackCount <= 0) {
            return;
        }

        // The tag must hold a Boolean, which the last line of this method stores; a null or
        // non-Boolean tag makes this cast or unboxing throw.
        owner.autoPlay = (Boolean) v.getTag();
        boolean wasAutoPlay = owner.autoPlay;
        owner.autoPlay = !wasAutoPlay;

        if (!wasAutoPlay) {
            owner.currentAudioPath = "";
            owner.stopAudio();
            owner.pronunLayout.setVisibility(View.VISIBLE);
            owner.pronunButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    owner.getResources().getDrawable(R.drawable.ic_bottom_record_recover),
                    null, null);
            owner.pronunButton.setText("关闭");
            owner.readTextContinue = false;

            int trackIdx = owner.currentTrackIndex;
            // Guards against an index of -1 or one past the end before reading the list.
            if (trackIdx >= 0 && trackIdx < owner.trackCount) {
                owner.showTrackInfo((RecordItem) owner.trackList.get(trackIdx));
            }
        } else {
            owner.currentAudioPath = "";
            owner.stopAudio();
            owner.loadPreferences();
            owner.pronunLayout.setVisibility(View.GONE);
            owner.pronunButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    owner.getResources().getDrawable(R.drawable.ic_bottom_record),
                    null, null);
            owner.pronunButton.setText("跟读");
        }

        owner.pronunButton.setTag(owner.autoPlay);
    }
}
