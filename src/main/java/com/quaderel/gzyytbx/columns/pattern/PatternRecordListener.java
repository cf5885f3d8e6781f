package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

/**
 * Handles the record button. A tap while recording stops it early, and a tap while idle asks for
 * microphone permission first.
 */
public final class PatternRecordListener implements View.OnClickListener {
    public final patternFollow follow;

    public PatternRecordListener(patternFollow follow) {
        this.follow = follow;
    }

    @Override
    public void onClick(View view) {
        if (this.follow.trackState == 1) {
            // The countdown is cancelled and cleared first, so it cannot fire again after the
            // manual stop.
            if (this.follow.countDownTimer != null) {
                this.follow.countDownTimer.cancel();
                this.follow.countDownTimer = null;
            }
            if (this.follow.scoreRecorder != null) {
                try {
                    this.follow.scoreRecorder.stopRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                this.follow.scoreRecorder = null;
            }
        } else if (this.follow.trackState == 0 && this.follow.scoreWindow >= 100) {
            this.follow.mainActivity.requestPermission(9, new MultiCallbackAdapter(13, this), "android.permission.RECORD_AUDIO");
        }
    }
}
