/*
 * Handles the end of playback for a patternFollow screen in one of two ways chosen by mode. Mode 0
 * puts the recording controls back to their idle labels with icon level 1. Any other mode finishes
 * the video: it marks the view completed, clears the played flag of the current track item and
 * resets the play button. Both paths do nothing once owner.stopped is set.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

public final class FollowCompletionListener implements MediaPlayer.OnCompletionListener {

    public final int mode;

    public final patternFollow owner;

    public FollowCompletionListener(patternFollow owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // mode is fixed at construction, so each instance handles only one kind of completion and
        // a player needs a listener built with the matching mode.
        switch (this.mode) {
            case 0 -> {
                // The stopped check keeps a completion that arrives after the screen has stopped
                // from changing its views.
                if (!this.owner.stopped) {
                    this.owner.trackState = 0;
                    this.owner.playRecordText.setText("播放录音");
                    this.owner.playRecordIcon.setImageLevel(1);
                    this.owner.recordText.setText("点击录音");
                    this.owner.recordIcon.setImageLevel(1);
                }
            }
            default -> {
                if (!this.owner.stopped) {
                    this.owner.videoView.completed = true;
                    CustomVideoView video = this.owner.videoView;
                    int value = video.duration;
                    // Passing the duration as both values puts the time display at its end point.
                    this.owner.updateTimeDisplay(value, value);
                    value = this.owner.trackCount;
                    // Indexes at or past trackCount are never cleared here.
                    if (value > 0 && this.owner.currentIndex >= 0 && this.owner.currentIndex < value) {
                        PatternItem item = (PatternItem) this.owner.trackItems.get(this.owner.currentIndex);
                        if (item != null && item.played) {
                            item.played = false;
                            // Invalidating the adapter makes the list redraw, so the item no
                            // longer shows as played.
                            this.owner.trackAdapter.notifyDataSetInvalidated();
                        }
                    }

                    this.owner.playButton.setImageResource(R.drawable.ic_bottom_play);
                    this.owner.playButton.setTag(-1);
                    if (this.owner.displayMode == 1) {
                        // In displayMode 1 the image switcher's automatic switching stops together
                        // with the video.
                        this.owner.imageSwitcher.stopAutoSwitch();
                    }

                    if (this.owner.completeMode == 1) {
                        // With completeMode 1 the listener performs a click on the play button, so
                        // the next playback goes through the same path as a user tap.
                        this.owner.playClickListener.onClick(this.owner.playButton);
                    }
                }
            }
        }
    }
}
