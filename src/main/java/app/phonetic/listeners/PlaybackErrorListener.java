/*
 * Handles a MediaPlayer error for one of two screens, chosen by mode. On the exercise screen it
 * resets that screen's own player and puts the given icon back to the accent play image. On the
 * read screen it resets the failing player, clears loadingCallback and the record's playing flag,
 * and refreshes the adapter. extra must be an ImageView in mode 0 and an AudioRecord in any other
 * mode.
 */
package app.phonetic.listeners;

import android.widget.ImageView;

import app.model.AudioRecord;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticExercise;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticRead;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class PlaybackErrorListener implements android.media.MediaPlayer.OnErrorListener {

    public final int mode;
    public final HostFragment target;
    public final Object extra;

    public PlaybackErrorListener(HostFragment target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final boolean onError(android.media.MediaPlayer mediaPlayer, int i, int i2) {
        // Mode 0 serves the exercise screen, any other mode the read screen
        switch (this.mode) {
            case 0:
                PhoneticExercise exercise = (PhoneticExercise) this.target;
                // Mode 0 resets exercise.player, not the mediaPlayer passed in.
                exercise.player.reset();
                ((ImageView) this.extra).setImageResource(R.drawable.ic_play_accent);
                // Returning false tells MediaPlayer the error was not handled, so its completion
                // listener is called next.
                return false;
            default:
                PhoneticRead read = (PhoneticRead) this.target;
                // A stopped read screen is left untouched, but false is still returned.
                if (!read.stopped) {
                    mediaPlayer.reset();
                    read.loadingCallback = null;
                    ((AudioRecord) this.extra).playing = false;
                    read.phoneticAdapter.notifyDataSetChanged();
                    return false;
                }
                return false;
        }
    }
}
