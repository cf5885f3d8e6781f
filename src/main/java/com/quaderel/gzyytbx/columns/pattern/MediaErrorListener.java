/*
 * Reacts to media player errors in one of two modes set at construction. Mode 0 resets the
 * recording controls and the follow screen's player. Any other mode deletes the file at the video
 * path and resets the failing player.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.media.MediaPlayer;

import java.io.File;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final patternFollow follow;
    public final int mode;
    public MediaErrorListener(patternFollow m, int mode) {
        this.mode = mode;
        this.follow = m;
    }
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (this.mode) {
            case 0:
                // The recording controls go back to their start state: the playback label says
                // there is no recording and the record label says to tap to record.
                follow.trackState = 0;
                follow.playRecordText.setText("无录音");
                follow.playRecordIcon.setImageLevel(0);
                follow.recordText.setText("点击录音");
                follow.recordIcon.setImageLevel(1);
                follow.mediaPlayer.reset();
                break;
            default:
                File file = new File(follow.videoView.path);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                mp.reset();
                break;
        }
        // Returning false reports the error as unhandled, so the player then calls its completion
        // listener.
        return false;
    }
}
