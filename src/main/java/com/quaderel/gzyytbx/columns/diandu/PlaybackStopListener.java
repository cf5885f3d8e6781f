/*
 * Stops whatever SentenceReadDialog is doing, chosen by recordState: voice playback (4), playback
 * of the recording (3) or recording (1). In each case it restores the button images. The first two
 * paths set the state back to 0. Any other state, or a null player for the state, does nothing.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;

import java.util.Locale;
import audio.AudioRecorder;

public final class PlaybackStopListener implements View.OnClickListener {
    public final SentenceReadDialog owner;

    public PlaybackStopListener(SentenceReadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        SentenceReadDialog root = owner;
        int recordState = root.recordState;
        final ImageView playButton = root.playButton;
        final ImageView stopButton = root.stopButton;
        if (recordState == 4 // playing voice
                && root.recordPlayer != null) {
            // normal stop
            root.recordListener.cancel();
            root.recordPlayer.stop();
            root.recordState = 0;
            stopButton.setImageResource(R.drawable.ic_stop_u);
            playButton.setImageResource(R.drawable.ic_icon_audio1);
            return;
        }
        MediaPlayer player;
        if (recordState == 3 // playing review
                && (player = root.sentencePlayer) != null) {
            root.recordState = 0;
            player.stop();
            // reset returns the player to its idle state, so RecordPlayClickListener can set a new
            // data source on it.
            player.reset();
            root.recordButton.setImageResource(R.drawable.ic_record);
            playButton.setImageResource(R.drawable.ic_icon_audio1);
            root.playRecordButton.setImageResource(R.drawable.ic_playrecord);
            stopButton.setImageResource(R.drawable.ic_stop_u);
            // The recording prompt is rebuilt with the dialog's countdown seconds.
            String buttonText = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", root.countdown);
            root.recordText.setText(buttonText);
            return;
        }
        if (recordState == 1) {    //录音
            //取消录音计时器
            CountDownTimer audioTimerClock = root.countDownTimer;
            // The timer and the recorder are each null-checked and then cleared, so a repeated tap
            // skips whatever is already gone.
            if (audioTimerClock != null) {
                audioTimerClock.cancel();
                root.countDownTimer = null;
            }
            AudioRecorder audioRecorder = root.scoreListener;
            if (audioRecorder != null) {
                try {
                    audioRecorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                root.scoreListener = null;
            }
            stopButton.setImageResource(R.drawable.ic_stop_u);
        }
    }
}
