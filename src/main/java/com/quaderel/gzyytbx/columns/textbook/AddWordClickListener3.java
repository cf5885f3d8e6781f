/*
 * Plays the sound file whose path is in the clicked image's tag through the shared TextbookMain
 * player, and only when its playIndex is 0. The player is reset, given the path and prepared
 * synchronously before startPlayback runs, and the clicked image then becomes playingView at image
 * level 0.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

    public final class AddWordClickListener3 implements View.OnClickListener {
        public final TextbookMain mAppUtils;

        public AddWordClickListener3(TextbookMain appUtils) {
            this.mAppUtils = appUtils;
        }

        @Override
        public void onClick(View v) {
            if (this.mAppUtils.playIndex == 0) {
                this.mAppUtils.stopPlayback();
                String soundFile = (String) v.getTag();
                // A tag shorter than three characters is ignored, so clicking that image does
                // nothing.
                if (soundFile.length() >= 3) {
                    this.mAppUtils.mediaPlayer.reset();
                    try {
                        this.mAppUtils.currentAudioPath = soundFile;
                        this.mAppUtils.mediaPlayer.setDataSource(soundFile);
                        this.mAppUtils.mediaPlayer.prepare();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Clearing currentAudioPath on failure leaves no path behind for a source
                        // that never loaded.
                        this.mAppUtils.currentAudioPath = null;
                        return;
                    }
                    this.mAppUtils.isPlayingSection = false;
                    this.mAppUtils.startPlayback(this.mAppUtils.showDuration(0.0, 0.0));
                    this.mAppUtils.playingView = (ImageView) v;
                    this.mAppUtils.playingView.setImageLevel(0);
                }
            }
        }
    }
