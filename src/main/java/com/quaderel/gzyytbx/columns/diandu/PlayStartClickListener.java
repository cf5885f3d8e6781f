/*
 * Starts the sentence's audio segment in SentenceReadDialog, but only from state 0. It plays from
 * startTime at a speed derived from index and starts a TaskCountdown sized to the segment. State
 * 4, set here, is what PlaybackStopListener checks before stopping this playback.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.os.Build;
import android.view.View;

import com.quaderel.gzyytbx.R;

import java.io.IOException;
import app.countdown.TaskCountdown;

public final class PlayStartClickListener implements View.OnClickListener {
    public final SentenceReadDialog owner;

    public PlayStartClickListener(SentenceReadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        SentenceReadDialog root = owner;
        int recordState = root.recordState;
        // The speed is index divided by ten: index 10 gives 1.0, index 15 gives 1.5.
        float pitch = root.index / 10f;
        if (recordState == 0) {
            // Set before the player is touched; reset to 0 if any step throws IOException.
            root.recordState = 4;
            root.recordPlayer.pause();
            try {
                root.recordPlayer.reset();
                final String audio = root.mp3Dir + root.sentence.audioName;
                root.recordPlayer.setDataSource(audio);
                root.recordPlayer.prepare();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The speed changes only on Android M and above, where PlaybackParams exists,
                    // and only when it differs from the current speed by more than 0.01.
                    if (Math.abs(root.recordPlayer.getPlaybackParams().getSpeed() - pitch) > 0.01)
                        root.recordPlayer.setPlaybackParams(
                                root.recordPlayer.getPlaybackParams().setSpeed(pitch));
                }
                // seekTo takes milliseconds, so a startTime of 2.5 becomes 2500.
                root.recordPlayer.seekTo((int) (root.startTime * 1000.0));
                root.recordPlayer.start();
                // The countdown length is the segment length in milliseconds divided by the speed.
                // For example, start 1.0, end 3.0 and index 20 (speed 2.0) give 2.0 × 10000 / 20 =
                // 1000.
                root.recordListener = new TaskCountdown(root,
                        (int) ((root.endTime - root.startTime) * 10000.0 / root.index));
                root.recordListener.start();
                root.playButton.setImageResource(R.drawable.ic_icon_audio1_u);
                root.stopButton.setImageResource(R.drawable.ic_stop);
            } catch (IOException e) {
                root.recordState = 0;
                e.printStackTrace();
            }
        }
    }
}
