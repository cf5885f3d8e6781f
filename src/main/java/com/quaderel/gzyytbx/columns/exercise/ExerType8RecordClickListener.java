/*
 * Toggles recording from one button while recordCount is below 3, driven by attemptCount. State 2
 * ignores clicks. State 1 stops the timer and the recorder. Any other state sets 1 and requests
 * the microphone permission.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.Manifest;
import android.view.View;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class ExerType8RecordClickListener implements View.OnClickListener {
    public final exerType8 owner;

    public ExerType8RecordClickListener(exerType8 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.recordCount < 3) {
            // 状态为 3 时先停止播放
            if (owner.attemptCount == 2) {
                // While attemptCount is 2, clicks are ignored entirely.
                return;
            }
            else if (owner.attemptCount == 3) {
                if (owner.player != null) {
                    if (owner.player.isPlaying()) {
                        owner.player.stop();
                    }
                }
            }
            if (owner.attemptCount == 1) {
                if (owner.autoEndTimer != null) {
                    owner.autoEndTimer.cancel();
                    owner.autoEndTimer = null;
                }
                if (owner.audioRecorder != null) {
                    try {
                        // A failing stop is only logged, and the recorder reference is cleared
                        // either way.
                        owner.audioRecorder.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    owner.audioRecorder = null;
                }
            } else {
                // State becomes 1 before the permission request, so a click made while it is
                // pending takes the stop branch.
                owner.attemptCount = 1;
                // 请求录音权限
                owner.mainActivity.requestPermissions(9, new MultiCallbackAdapter(4, this),
                        Manifest.permission.RECORD_AUDIO);
            }
        }
    }
}
