/*
 * Toggles playback of the user's recording on the follow-along pattern screen, driven by the
 * shared patternFollow.trackState. In state 0 it starts the current item's file through
 * mediaPlayer and moves to state 3. In state 3 it stops playback through stopPlayback, and states
 * 1 and 2 ignore the tap.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.R;

import java.io.File;
import java.io.IOException;

public final class PatternPlayListener implements View.OnClickListener {
    public final patternFollow follow;

    public PatternPlayListener(patternFollow follow) {
        this.follow = follow;
    }

    @Override
    public void onClick(View v) {
        // The listener also needs a mediaPlayer and at least one track, so an empty list does
        // nothing.
        if (this.follow.trackState != 1 && this.follow.trackState != 2 && this.follow.mediaPlayer != null && this.follow.trackCount > 0) {
            if (this.follow.trackState == 0) {
                int currentIndex = this.follow.currentIndex;
                // This keeps trackItems.get from seeing an index of -1 or one at or past
                // trackCount.
                if (currentIndex >= 0 && currentIndex < this.follow.trackCount) {
                    PatternItem currentItem = (PatternItem) this.follow.trackItems.get(currentIndex);
                    // Play back the user's recording for the current item, if one exists
                    if (new File(currentItem.imagePath).exists()) {
                        this.follow.playButton.setImageResource(R.drawable.ic_bottom_play);
                        this.follow.playButton.setTag(1);
                        this.follow.videoView.pause();
                        // The video is paused and any running playback stopped before the player
                        // is reused, so only the recording is heard.
                        this.follow.stopPlayback();
                        this.follow.trackState = 3;
                        // reset puts MediaPlayer back in its idle state, which setDataSource
                        // needs; prepare here runs synchronously.
                        this.follow.mediaPlayer.reset();
                        try {
                            this.follow.mediaPlayer.setDataSource(currentItem.imagePath);
                            this.follow.mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // When loading fails, trackState goes back to 0 and the label stays
                            // unchanged, so the next tap can try again.
                            this.follow.trackState = 0;
                            return;
                        }
                        this.follow.mediaPlayer.start();
                        this.follow.playRecordText.setText("点击停止");
                        this.follow.playRecordIcon.setImageLevel(0);
                    }
                }
            } else if (this.follow.trackState == 3) {
                this.follow.stopPlayback();
                this.follow.playRecordText.setText("播放录音");
                this.follow.playRecordIcon.setImageLevel(1);
            }
        }
    }
}
