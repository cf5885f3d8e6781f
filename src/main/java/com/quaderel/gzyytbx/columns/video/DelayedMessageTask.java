package com.quaderel.gzyytbx.columns.video;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait;

import java.util.TimerTask;
import app.list.adapter.MediaPreparedListener;

/**
 * Timer task that sends message 1 to the hide handler of the activity held by the
 * prepared listener.
 *
 * kind=0: FilmPlayOnActivity
 * otherwise: FilmPlayPortrait
 */
public final class DelayedMessageTask extends TimerTask {
    public final MediaPlayer.OnPreparedListener listener;
    public final int kind;

    public DelayedMessageTask(MediaPlayer.OnPreparedListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The listener must be a MediaPreparedListener whose target matches kind,
        // or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                FilmPlayOnActivity portraitActivity = (FilmPlayOnActivity) ((MediaPreparedListener) listener).target;
                // A destroyed screen ends the repeating timer instead of posting to it.
                if (portraitActivity.isDestroyed()) {
                    ((MediaPreparedListener) listener).progressTimer.cancel();
                    return;
                }
                // run() executes on the Timer's thread, so the work is sent as message 1 to the
                // handler's thread rather than done here.
                portraitActivity.hideHandler.sendEmptyMessage(1);
                break;
            default:
                FilmPlayPortrait activity = (FilmPlayPortrait) ((MediaPreparedListener) listener).target;
                if (activity.isDestroyed()) {
                    ((MediaPreparedListener) listener).progressTimer.cancel();
                    return;
                }
                activity.hideHandler.sendEmptyMessage(1);
                break;
        }
    }
}
