/*
 * Handles MediaPlayer errors for songMain in one of two ways chosen by mode. Mode 0 puts the
 * recording controls back to their idle texts and image levels and resets the fragment's player.
 * Any other mode deletes the video file at the view's path and resets the failing player.
 */
package com.quaderel.gzyytbx.columns.song;

import android.media.MediaPlayer;

import java.io.File;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener{
    public final songMain context;
    public final int mode;
    public PlayerErrorListener(songMain parent, int nMode){
        this.mode = nMode;
        this.context = parent;
    }
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (this.mode) {
            case 0: {//record
                context.playState = 0;
                context.playRecordText.setText("无录音");
                context.playRecordImage.setImageLevel(0);
                context.recordText.setText("点击录音");
                context.recordImage.setImageLevel(1);
                context.mediaPlayer.reset();
                break;
            }
            default: {//video
                File file = new File(context.videoView.path);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                mp.reset();
            }
        }
        // Returning false reports the error as unhandled, so MediaPlayer then calls its
        // OnCompletionListener if one is set.
        return false;
    }
}
