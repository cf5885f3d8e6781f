/*
 * Reacts to a MediaPlayer finishing, for the classMain it was built with, in one of two modes. In
 * mode 0, unless stopped is set, a finish while playingStarter is set clears that flag and calls
 * startPlayback; any other finish sets loading and shows the full duration as both time labels.
 * Every other mode only clears loading.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.media.MediaPlayer;

public final class MediaCompletionListener2 implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final classMain owner;

    public MediaCompletionListener2(classMain main, int m) {
        mode = m;
        owner = main;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (mode) {

            case 0: {
                classMain main = owner;
                if (!main.stopped) {
                    if (main.playingStarter) {
                        main.playingStarter = false;
                        main.startPlayback();
                    } else {
                        main.loading = true;
                        int dur = main.duration;
                        main.updateTimeLabels(dur, dur);
                    }
                }
                break;
            }
            default:
                owner.loading = false;
                break;
        }
    }
}
