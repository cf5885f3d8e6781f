/*
 * Completion callback for FullScreenClass, with kind choosing the action. For kind 0, unless the
 * screen is finishing, it sets videoPrepared and refreshes the time display using pendingSeekTime
 * for both values. For any other kind it clears videoPrepared.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final FullScreenClass screen;

    public MediaCompletionListener(FullScreenClass fullScreenClass, int i) {
        this.kind = i;
        this.screen = fullScreenClass;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = this.kind;
        FullScreenClass fullScreenClass = this.screen;
        switch (i) {
            case 0:
                if (!fullScreenClass.isFinishing()) {
                    fullScreenClass.videoPrepared = true;
                    int i2 = fullScreenClass.pendingSeekTime;
                    FullScreenClass.updateTimeDisplay(fullScreenClass, i2, i2);
                    break;
                }
                break;
            default:
                fullScreenClass.videoPrepared = false;
                break;
        }
    }
}
