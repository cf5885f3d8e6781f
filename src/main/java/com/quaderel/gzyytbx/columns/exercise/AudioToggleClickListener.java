/*
 * Plays the tagged audio file on exerType8's player and marks which of two buttons is active by
 * swapping image levels between audioIcon and playRecordIcon. owner.attemptCount gates clicks: one
 * is accepted only while it is 0. It is set to 3 before loading and reset to 0 here only when
 * loading fails.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.text.StringHelper;

import java.io.IOException;

public final class AudioToggleClickListener implements View.OnClickListener {

    public final exerType8 owner;

    public AudioToggleClickListener(exerType8 owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.attemptCount == 0) {
            String filePath = (String) v.getTag();
            if (filePath != null && StringHelper.fileExists(filePath)) {
                if (owner.player != null) {
                    // Set before the load, so a second click arriving during setDataSource or
                    // prepare is rejected.
                    owner.attemptCount = 3;

                    // Stopping first ends a clip started from the other button before the player
                    // is reset for the new path.
                    if (owner.player.isPlaying())
                        owner.player.stop();

                    owner.player.reset();
                    try {
                        owner.player.setDataSource(filePath);
                        owner.player.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        owner.attemptCount = 0;
                        return;
                    }

                    if (!owner.player.isPlaying()) {
                        // pendingCount stores the id of the view whose clip is starting.
                        owner.pendingCount = v.getId();

                        // Tapping ivAudio0 sets its icon to level 0 and passes playRecordIcon to
                        // HostFragment.applyLocalImageLevel; any of the three play-record views
                        // does the reverse.
                        if (v.getId() == R.id.ivAudio0) {
                            owner.audioIcon.setImageLevel(0);
                            HostFragment.applyLocalImageLevel(owner.playRecordIcon);
                        } else if (v.getId() == R.id.ivPlayrecord || v.getId() == R.id.rlPlayRecord || v.getId() == R.id.tvPlayrecordText) {
                            owner.playRecordIcon.setImageLevel(0);
                            HostFragment.applyLocalImageLevel(owner.audioIcon);
                        }

                        owner.player.start();
                    }
                }
            }
        }
    }
}
