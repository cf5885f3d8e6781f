/*
 * Reacts to media becoming ready in the full-screen player, with the index given at construction
 * choosing the case. Both cases store a duration in pendingSeekTime and then seek to startPosition
 * through seekAndPlay.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.media.MediaPlayer;
import android.view.View;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final int index;
    public final FullScreenClass fullScreen;

    public PreparedListener(FullScreenClass fullScreenActivity, int i) {
        index = i;
        fullScreen = fullScreenActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (index) {

            case 0: {
                FullScreenClass activity = fullScreen;
                // Case 0 acts only for lessonType above 0, reads the duration from videoView, and
                // hides loadingBar afterwards.
                if (activity.lessonType <= 0) return;
                activity.pendingSeekTime = activity.videoView.duration;
                FullScreenClass.seekAndPlay(activity, activity.startPosition);
                activity.videoView.setLoadingView(activity.loadingBar, View.GONE);
                return;
            }
            default: {
                // Other indices take the duration in milliseconds from the prepared MediaPlayer.
                int millis = mp.getDuration();
                FullScreenClass activity = fullScreen;
                activity.pendingSeekTime = millis;
                FullScreenClass.seekAndPlay(activity, activity.startPosition);
                return;
            }
        }
    }
}
