/*
 * Plays the audio whose path is in the clicked view's tag on WordDialog's audioPlayer, first
 * stopping any clip still playing. The id of the last clicked view is kept in videoHeight, so a
 * later click can find that view and reset its image through refreshAudioLevel.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

        public final class BackClickListener6 implements View.OnClickListener {
            public final WordDialog mAppUtils;

            public BackClickListener6(WordDialog appUtils) {
                this.mAppUtils = appUtils;
            }

            @Override
            public void onClick(View v) {
                // While audioPlayer is null, a click does nothing at all.
                if (this.mAppUtils.audioPlayer != null) {
                    if (this.mAppUtils.audioPlayer.isPlaying()) {
                        this.mAppUtils.audioPlayer.stop();
                        View previousView = this.mAppUtils.contentView.findViewById(this.mAppUtils.videoHeight);
                        if (previousView instanceof ImageView) {
                            WordDialog.refreshAudioLevel((ImageView) previousView);
                        }
                    }
                    // The id is stored before the path check, so even a view without a usable tag
                    // becomes the one reset on the next click.
                    this.mAppUtils.videoHeight = v.getId();
                    String path = (String) v.getTag();
                    if (path != null && path.length() >= 3) {
                        this.mAppUtils.audioPlayer.reset();
                        try {
                            this.mAppUtils.audioPlayer.setDataSource(path);
                            this.mAppUtils.audioPlayer.prepare();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            return;
                        }
                        this.mAppUtils.audioPlayer.start();
                    }
                }
            }
        }
