package com.quaderel.gzyytbx.columns.video;

import android.os.CountDownTimer;
import android.view.View;

import audio.AudioRecorder;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

/**
 * Click listener for the record button: stops a running recording, or asks for the
 * audio recording permission to start one.
 */
public final class RecordToggleClickListener implements View.OnClickListener {
    public final videoMain owner;

    public RecordToggleClickListener(videoMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // State 1 stops the recording. State 0 starts one only once shieldDelay reaches 100. Any
        // other state ignores the click.
        int state = owner.playMode;
        if (state == 1) {
            CountDownTimer timer = owner.countDownTimer;
            // The timer is cancelled before the recorder stops, and its reference is cleared.
            if (timer != null) {
                timer.cancel();
                owner.countDownTimer = null;
            }
            AudioRecorder recorder = owner.recorder;
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (IllegalStateException e) {
                    // A stop in the wrong state is only logged. The reference is still cleared, so
                    // the next start begins fresh.
                    e.printStackTrace();
                }
                owner.recorder = null;
            }
        } else if (state == 0 && owner.shieldDelay >= 100) {
            // Recording starts later in the permission callback, not here.
            owner.mainActivity.requestPermissions(9, new MultiCallbackAdapter(25, this),
                    "android.permission.RECORD_AUDIO");
        }
    }
}
