/*
 * MediaPlayer error callback that sets its icon back to the idle play image and resets its tag to
 * 0. Both mode branches do the same work, so mode has no effect on the result.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;

public final class PlayErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final ImageView icon;

    public PlayErrorListener(ImageView ico, int m) {
        this.mode = m;
        this.icon = ico;
    }
    @Override
    final public boolean onError(MediaPlayer mp, int what, int extra) {
        // Reset the icon to its idle play state
        switch (this.mode) {
            case 0:
                this.icon.setTag(0);
                this.icon.setImageResource(R.drawable.ic_playdd);
                break;
            default:
                this.icon.setTag(0);
                this.icon.setImageResource(R.drawable.ic_playdd);
                break;
        }

        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener, if one is set.
        return false;
    }
}
