/*
 * Starts or stops recording on the follow-along screen according to trackState. In state 1 it
 * cancels the countdown and stops the recorder, and in state 0, with scoreWindow at least 100, it
 * first asks for the RECORD_AUDIO permission. Other states ignore the tap.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class PatternRecordListener implements View.OnClickListener {
    public final patternFollow owner;

    public PatternRecordListener(patternFollow follow) {
        this.owner = follow;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.trackState == 1) {
            if (this.owner.countDownTimer != null) {
                this.owner.countDownTimer.cancel();
                this.owner.countDownTimer = null;
            }
            if (this.owner.scoreRecorder != null) {
                // stop can throw IllegalStateException; the exception is logged and the recorder
                // reference is still cleared.
                try {
                    this.owner.scoreRecorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                this.owner.scoreRecorder = null;
            }
        } else if (this.owner.trackState == 0 && this.owner.scoreWindow >= 100) {
            this.owner.mainActivity.requestPermissions(9, new MultiCallbackAdapter(13, this), "android.permission.RECORD_AUDIO");
        }
    }
}
