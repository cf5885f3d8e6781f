/*
 * Switches the follow screen between normal playback and follow-reading mode. Both directions
 * clear currentText and stop playback. Turning the mode off reloads preferences and hides the
 * pronunciation panel. Turning it on shows the panel, scrolls the list to the top and shows the
 * current track's details.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class RecordToggleListener implements View.OnClickListener {
    public final patternFollow follow;
    public RecordToggleListener(patternFollow m) {
        this.follow = m;
    }
    @Override
    public void onClick(View v) {
        if (follow.trackCount <= 0) {
            return;
        }
        // The clicked view's tag holds the mode from before the click. It is flipped here and
        // written back to audioButton at the end, so the next click sees the new mode.
        follow.useTts = (boolean) v.getTag();
        follow.useTts = !this.follow.useTts;
        if (!follow.useTts) {
            follow.currentText = "";
            follow.stopPlayback();
            follow.loadPreferences();
            follow.pronunciationLayout.setVisibility(View.GONE);
            follow.audioButton.setCompoundDrawablesWithIntrinsicBounds(null, follow.getResources().getDrawable(R.drawable.ic_bottom_record), null, null);
            follow.audioButton.setText("跟读");
        } else {
            follow.trackListView.setSelection(0);
            follow.currentText = "";
            follow.stopPlayback();
            follow.pronunciationLayout.setVisibility(View.VISIBLE);
            follow.audioButton.setCompoundDrawablesWithIntrinsicBounds(null, follow.getResources().getDrawable(R.drawable.ic_bottom_record_recover), null, null);
            follow.audioButton.setText("关闭");
            follow.readTextContinue = false;
            // The bounds check skips the details when no valid track is current, for example an
            // index of -1.
            if (follow.currentIndex >= 0 && follow.currentIndex < follow.trackCount) {
                follow.showTrackInfo((PatternItem) follow.trackItems.get(follow.currentIndex));
            }
        }
        follow.audioButton.setTag(follow.useTts);
    }
}
