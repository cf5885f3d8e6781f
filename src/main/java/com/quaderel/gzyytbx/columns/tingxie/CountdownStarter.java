/*
 * Wraps a delayed playback call in a Runnable. When run, it casts the stored timer to
 * TaskCountdown, takes its target and passes it to the static playItem of the online text or word
 * screen, together with the saved position and restart flag.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.os.CountDownTimer;
import app.countdown.TaskCountdown;

public final class CountdownStarter implements Runnable {

    public final int kind;
    public final CountDownTimer timer;
    public final int position;
    public final boolean restart;

    public CountdownStarter(CountDownTimer timer, int position, boolean restart, int kind) {
        this.kind = kind;
        this.timer = timer;
        this.position = position;
        this.restart = restart;
    }

    @Override
    public final void run() {
        // Kind 0 picks DtTextOnline and every other kind picks DtWordOnline. The timer's target
        // must be of the matching type, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                DtTextOnline.playItem((DtTextOnline) ((TaskCountdown) timer).target, position, restart);
                break;
            default:
                DtWordOnline.playItem((DtWordOnline) ((TaskCountdown) timer).target, position, restart);
                break;
        }
    }
}
