/*
 * Reacts to the end of a MediaPlayer playback, with the mode fixed at construction telling a
 * finished recording from a finished video. For a recording it resets the record and replay
 * controls to idle. For the video it marks completion, shows the full time, clears the current
 * sentence's highlight and puts the play button in its stopped state. Then onCompleteMode 1
 * replays through the shared play/pause listener, and 2 opens the next song of the unit or, if
 * that song is locked, a dialog.
 */
package com.quaderel.gzyytbx.columns.song;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

import app.stats.BeforeMainDialog;

import java.util.HashMap;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    //0=录音播放结束，其它=视频播放结束
    public final int completionMode;
    public final songMain main;

    public PlaybackCompletionListener(songMain main, int mode) {
        this.completionMode = mode;
        this.main = main;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (completionMode) {
            case 0:
                if (!main.stopped) {
                    main.playState = 0;
                    main.playRecordText.setText("播放录音");
                    main.playRecordImage.setImageLevel(1);
                    main.recordText.setText("点击录音");
                    main.recordImage.setImageLevel(1);
                }
                break;
            default:
                // Once the host is stopped, no UI is touched.
                if (main.stopped) return;

                main.videoView.completed = true;
                // Passing the duration as both position and total shows the time display as
                // finished.
                main.updateTimeDisplay(main.videoView.duration, main.videoView.duration);

                //remove highlight
                if (main.sentenceCount > 0 && main.currentIndex >= 0 && main.currentIndex < main.sentenceCount) {
                    final SongInfo pi1 = (SongInfo) main.sentences.get(main.currentIndex);
                    if (pi1 != null && pi1.highlighted) {
                        pi1.highlighted = false;

                        // The list is only invalidated when a highlight was actually cleared.
                        main.adapter.notifyDataSetInvalidated();
                    }
                }
                main.playButton.setImageResource(R.drawable.ic_bottom_play);
                // Tag -1 makes the next play click restart from the start rather than resume.
                main.playButton.setTag(-1);

                if (main.mediaType == 1)
                    main.autoSwitchImage.stopAutoSwitch();

                //**** AutoReplay ****
                if (main.onCompleteMode == 1) {
                    // Reuses the play/pause handler while the tag is -1, so replay takes its
                    // stopped branch.
                    main.playPauseListener.onClick(main.playButton);
                } else if (main.onCompleteMode == 2) {
                    BookInfo.UnitInfo ui = main.unitInfo;
                    int nextId = 0;
                    if (ui.StudyingIndex + 1 < ui.m_songlist.size()) {
                        // From the last song nextId stays 0, so playback wraps to the first song
                        // of the unit.
                        nextId = ui.StudyingIndex + 1;
                    }
                    HashMap<String, Object> item = ui.m_songlist.get(nextId);
                    if (item != null) {
                        int userType = 0;
                        try {
                            // A missing or non-numeric UserType leaves 0, which the next check
                            // treats as locked.
                            userType = Integer.parseInt(String.valueOf(item.get("UserType")));
                        } catch (NumberFormatException e) {
                        }
                        if (userType <= 0) {
                            BeforeMainDialog dialog = new BeforeMainDialog(main.mainActivity);
                            dialog.showDialog();
                        } else {
                            main.mainActivity.hideKeyboard();
                            ui.StudyingIndex = nextId;
                            main.mainActivity.navController.navigate(R.id.id_songmain);
                        }
                    }
                }
        }
    }
}
