/*
 * Toggles playback of the current sentence's saved recording through the host's MediaPlayer, keyed
 * on playState: 0 pauses the video and starts the recording, 3 stops it, and 1 or 2 ignore the
 * click.
 */
package com.quaderel.gzyytbx.columns.song;

import android.view.View;

import com.quaderel.gzyytbx.R;

import java.io.File;
import java.io.IOException;

public final class RecordPlayListener implements View.OnClickListener {
    public final songMain main;

    public RecordPlayListener(songMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        int n;
        songMain host = this.main;
        if (host.playState == 1 || host.playState == 2) {
            return;
        }
        // A sentence list is also required; n caches sentenceCount for the index check.
        if (host.mediaPlayer == null || (n = host.sentenceCount) <= 0) {
            return;
        }
        if (host.playState == 0) {
            if (host.currentIndex < 0 || host.currentIndex >= n) return;
            SongInfo sentence = (SongInfo) host.sentences.get(host.currentIndex);
            String audioPath = sentence.filePath;
            // Nothing happens until a recording file exists for this sentence.
            if (!new File(audioPath).exists()) return;
            host.playButton.setImageResource(R.drawable.ic_bottom_play);
            host.playButton.setTag(1);
            host.videoView.pause();
            host.stopRecording();
            // playState becomes 3 before prepare; an IOException restores 0 and leaves the player
            // unstarted.
            host.playState = 3;
            // reset() returns the player to idle, which setDataSource requires after any earlier
            // playback.
            host.mediaPlayer.reset();
            try {
                host.mediaPlayer.setDataSource(audioPath);
                host.mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                host.playState = 0;
                return;
            }
            host.mediaPlayer.start();
            host.playRecordText.setText("点击停止");
            host.playRecordImage.setImageLevel(0);
        } else if (host.playState == 3) {
            host.stopRecording();
            host.playRecordText.setText("播放录音");
            host.playRecordImage.setImageLevel(1);
        }
    }
}
