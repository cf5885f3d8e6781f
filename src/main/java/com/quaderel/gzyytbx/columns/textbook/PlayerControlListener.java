/*
 * Click handler for the textbook player button, acting on shared playback state in TextbookMain.
 * When playIndex is 1, a click only cancels the pending pause timer and the loading dialog.
 * Otherwise it stops audio that is playing, or starts it when stopped. Starting resumes the
 * selected section from the seek bar position, or begins at the first row when no section is
 * selected.
 */
package com.quaderel.gzyytbx.columns.textbook;

import app.model.DetailRecord;
import android.view.View;

import app.text.StringHelper;

import com.quaderel.gzyytbx.application.MainApp;


import java.io.File;

public final class PlayerControlListener implements View.OnClickListener {
    public final TextbookMain textbook;

    public PlayerControlListener(TextbookMain text) {
        this.textbook = text;
    }

    @Override
    public void onClick(View view) {
        if (this.textbook.playIndex != 1) {
            String audioPath;
            // A click while audio plays always stops it. In playIndex 3 with text mode shown, it
            // also marks the section as played, updates the record icons, resets playIndex to 0
            // and returns early.
            if (this.textbook.mediaPlayer.isPlaying()) {
                this.textbook.stopPlayback();
                if (this.textbook.playIndex == 3) {
                    this.textbook.sectionPlayedFlag = true;
                    if (this.textbook.showTextMode) {
                        this.textbook.recordImage.setImageLevel(1);
                        audioPath = StringHelper.appendIntAndString(new StringBuilder().append(this.textbook.audioDir)
                                .append(MainApp.settings.userId).append("_"), this.textbook.currentSectionId, ".wav");
                        File audioFile = new File(audioPath);
                        // The play-record icon goes to level 1 only for a non-empty regular file
                        // named from the audio folder, the user id and the section id.
                        if (audioFile.exists() && audioFile.isFile() && audioFile.length() > 0L) {
                            this.textbook.playRecordImage.setImageLevel(1);
                        } else {
                            this.textbook.playRecordImage.setImageLevel(0);
                        }
                        this.textbook.playIndex = 0;
                        return;
                    }
                }
            } else if (this.textbook.currentSectionIndex >= 0) {
                int progress_max;
                if (this.textbook.isPlayingSection) {
                    DetailRecord currentItem = (DetailRecord) this.textbook.sectionItems.get(this.textbook.currentSectionIndex);
                    if (currentItem != null) {
                        currentItem.isPlaying = true;
                    }
                    this.textbook.sentenceAdapter.notifyDataSetInvalidated();
                } else if (this.textbook.playingView != null) {
                    this.textbook.playingView.setImageLevel(0);
                }
                int progress = this.textbook.audioSeekBar.getProgress();
                // With durationMillis 4000, a seek bar at 4000 rewinds and plays all 4000 ms from
                // startMillis. At 1500 it seeks to startMillis + 1500 and plays the remaining 2500
                // ms.
                if (progress == this.textbook.durationMillis) {
                    this.textbook.progressTimeView.setText("0:00.000");
                    this.textbook.audioSeekBar.setProgress(0);
                    progress_max = 0;
                } else {
                    progress_max = progress;
                }
                this.textbook.mediaPlayer.seekTo(this.textbook.startMillis + progress_max);
                this.textbook.startPlayback(this.textbook.durationMillis - progress_max);
            } else if (this.textbook.sentenceList.getCount() > 0) {
                this.textbook.sentenceList.setSelectionFromTop(0, (int) (MainApp.screenHeight * 0.3));
                this.textbook.stopPlayback();
                TextbookMain.playSection(this.textbook, 0);
                this.textbook.sentenceAdapter.notifyDataSetInvalidated();
            }
        } else {
            if (this.textbook.pauseTimer != null) {
                this.textbook.pauseTimer.cancel();
                this.textbook.pauseTimer = null;
            }
            if (this.textbook.loadingDialog != null) {
                try {
                    this.textbook.loadingDialog.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                this.textbook.loadingDialog = null;
            }
        }
    }
}
