/*
 * Plays the audio file whose path is stored as the clicked view's tag. Clicks are ignored while
 * the player is busy or absent. Once playback starts, the view id is recorded in playingViewId.
 */
package com.quaderel.gzyytbx.columns.word;

import android.media.MediaPlayer;
import android.view.View;

import java.io.IOException;

public final class WordWritePlayListener implements View.OnClickListener {
    public final WordWrite owner;

    public WordWritePlayListener(WordWrite owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WordWrite self = owner;
        if (self.mediaPlayer != null && !self.mediaPlayer.isPlaying()) {
            String mediaFile = (String) view.getTag();
            if (mediaFile != null) {
                // reset returns the player to the idle state that setDataSource requires.
                self.mediaPlayer.reset();

                try {
                    self.mediaPlayer.setDataSource(mediaFile);
                    self.mediaPlayer.prepare();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return;
                }

                self.mediaPlayer.start();
                self.playingViewId = view.getId();
            }
        }
    }
}
