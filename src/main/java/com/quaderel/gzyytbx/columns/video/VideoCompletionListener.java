/*
 * Handles the end of media playback in one of two roles chosen by mode. Mode 0 treats it as a
 * finished recording playback and resets the record and play-record labels and icons. Any other
 * mode treats it as the end of the video: it pins the seek bar at full length, deselects the
 * current track and resets the play button. Then, depending on owner.onCompleteMode, it fires the
 * play control again or moves to the next video of the unit.
 */
package com.quaderel.gzyytbx.columns.video;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;
import app.stats.BeforeMainDialog;

import java.util.HashMap;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final videoMain owner;
    public final int mode;

    public VideoCompletionListener(videoMain parent, int mode) {
        this.mode = mode;
        this.owner = parent;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (mode) {
            case 0:
                videoMain m = owner;
                // playMode 0 is the state that the polling in VideoTaskRunnable kind 1 needs
                // before it tracks the video again.
                m.playMode = 0;
                m.playRecordText.setText("播放录音");
                m.playRecordIcon.setImageLevel(1);
                m.recordText.setText("点击录音");
                m.recordIcon.setImageLevel(1);
                return;
            default:
                videoMain m1 = owner;
                // completed makes that polling skip track tracking until the flag is cleared.
                m1.videoView.completed = true;
                int dur = m1.videoView.duration;
                m1.setupSeekBar(dur, dur);
                // Only indices from 0 to trackCount - 1 are deselected here.
                if (m1.trackCount > 0 && m1.currentTrackIndex >= 0 && m1.currentTrackIndex < m1.trackCount) {
                    RecordItem current = (RecordItem) m1.trackList.get(m1.currentTrackIndex);
                    if (current != null && current.selected) {
                        current.selected = false;
                        m1.trackAdapter.notifyDataSetInvalidated();
                    }
                }
                m1.playButton.setImageResource(R.drawable.ic_bottom_play);
                // Tag -1 sets this end state apart from the tag 1 that VideoTaskRunnable sets when
                // it pauses for recording.
                m1.playButton.setTag(-1);
                if (m1.mediaType == 1) {
                    m1.imageSwitcher.stopAutoSwitch();
                }
                if (m1.onCompleteMode == 1) {
                    m1.playControlListener.onClick(m1.playButton);
                } else if (m1.onCompleteMode == 2) {
                    BookInfo.UnitInfo up = m1.unitInfo;
                    // Wraps to the first video: with 3 videos and StudyingIndex 2, 3 is not below
                    // 3, so nextIdx is 0.
                    int nextIdx = (up.StudyingIndex + 1 < up.m_videolist.size()) ? up.StudyingIndex + 1 : 0;
                    HashMap<String, Object> nextVideoInfo = up.m_videolist.get(nextIdx);
                    if (nextVideoInfo != null) {
                        // A missing UserType becomes the text null, fails to parse and leaves user
                        // at 0, so the dialog is shown instead of navigating.
                        String utype = String.valueOf(nextVideoInfo.get("UserType"));
                        int user = 0;
                        try {
                            user = Integer.parseInt(utype);
                        } catch (NumberFormatException ignored) {
                        }
                        if (user <= 0) {
                            BeforeMainDialog dlg = new BeforeMainDialog(m1.mainActivity);
                            dlg.showDialog();
                        } else {
                            m1.mainActivity.hideKeyboard();
                            // StudyingIndex advances only on this branch; the dialog path leaves
                            // it unchanged.
                            up.StudyingIndex = nextIdx;
                            m1.mainActivity.navController.navigate(R.id.id_videomain);
                        }
                    }
                }
        }
    }
}
