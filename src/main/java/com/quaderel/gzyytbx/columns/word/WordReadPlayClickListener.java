/*
 * Plays the audio whose source is the clicked view's tag through the shared read.mediaPlayer. The
 * clicked icon is set to level 0, and the other two of the word, sentence and recording icons go
 * through HostFragment.applyLocalImageLevel. read.currentAudioIndex works as a busy flag: 0 means
 * idle, and this listener sets it to 3 before preparing. If preparing fails, the recording UI and
 * flags are reset so a later click is accepted.
 */
package com.quaderel.gzyytbx.columns.word;

import android.media.MediaPlayer;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.IOException;
import java.util.Locale;

public final class WordReadPlayClickListener implements View.OnClickListener {
    public final WordRead read;

    public WordReadPlayClickListener(WordRead read) {
        this.read = read;
    }

    @Override
    public void onClick(View v) {
        // Any non-zero value means some audio or recording is active, so the click is ignored.
        if (read.currentAudioIndex != 0) {
            return;
        }

        String at = (String) v.getTag();
        if (at == null || read.mediaPlayer == null) {
            return;
        }

        // Marked busy before the synchronous prepare so repeated clicks are rejected while it
        // runs; it stays 3 after playback starts.
        read.currentAudioIndex = 3;
        MediaPlayer mediaPlayer = read.mediaPlayer;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        try {
            // reset returns the player to its idle state, so a new data source can be set whatever
            // was loaded before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(at);
            mediaPlayer.prepare();
        } catch (IOException e) {
            read.recordIcon.setImageResource(R.drawable.ic_record);

            // currentState still holds the id from the previous play here, so the icon restored
            // belongs to the audio that was active before this click.
            int rId = read.currentState;
            if (rId == R.id.ivAudio0) {
                HostFragment.applyLocalImageLevel(read.wordAudioIcon);
            } else if (rId == R.id.ivAudio1) {
                HostFragment.applyLocalImageLevel(read.sentenceAudioIcon);
            } else if (rId == R.id.ivPlayrecord || rId == R.id.rlPlayRecord || rId == R.id.tvPlayrecordText) {
                HostFragment.applyLocalImageLevel(read.playRecordIcon);
            }

            read.recordingStopped = true;
            read.currentAudioIndex = 0;
            // Restores the recording prompt, with read.recordSeconds filling the %d placeholder.
            String _recordSrv = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", read.recordSeconds);
            read.recordText.setText(_recordSrv);
            return;
        }

        // currentState is updated only after a successful prepare, so a failed source leaves the
        // previous id in place.
        if (!mediaPlayer.isPlaying()) {
            read.currentState = v.getId();
            int wIndex = read.currentState;
            if (wIndex == R.id.ivAudio0) {
                read.wordAudioIcon.setImageLevel(0);
                HostFragment.applyLocalImageLevel(read.sentenceAudioIcon);
                HostFragment.applyLocalImageLevel(read.playRecordIcon);
            } else if (wIndex == R.id.ivAudio1) {
                read.sentenceAudioIcon.setImageLevel(0);
                HostFragment.applyLocalImageLevel(read.wordAudioIcon);
                HostFragment.applyLocalImageLevel(read.playRecordIcon);
            } else if (wIndex == R.id.ivPlayrecord || wIndex == R.id.rlPlayRecord || wIndex == R.id.tvPlayrecordText) {
                read.playRecordIcon.setImageLevel(0);
                HostFragment.applyLocalImageLevel(read.sentenceAudioIcon);
                HostFragment.applyLocalImageLevel(read.wordAudioIcon);
            }
            mediaPlayer.start();
        }
    }
}
