/*
 * Runs when a MediaPlayer finishes preparing, and mode selects the target. Mode 0 sets up
 * wordVideo, the default sets up brushVideo the same way, and mode 1 switches the audio icon found
 * through lastIndex to level 0.
 */
package app.letter.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;
    public final LetterMain main;

    public MediaPreparedListener(LetterMain letterMain, int i) {
        this.mode = i;
        this.main = letterMain;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (mode) {
            case 0:
                mp.setLooping(false);
                // Scaling mode 1 is MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT.
                mp.setVideoScalingMode(1);

                LetterMain l = this.main;

                // Pausing right after start leaves the video paused at its beginning, and
                // PlaybackStartClickListener starts it later.
                l.wordVideo.start();
                l.wordVideo.requestFocus();
                l.wordVideo.pause();
                break;
            case 1:
                View v = this.main.rootView.findViewById(this.main.lastIndex);
                if (v instanceof ImageView) {
                    ((ImageView) v).setImageLevel(0);
                }
                break;

            default:

                mp.setLooping(false);
                mp.setVideoScalingMode(1);

                l = this.main;

                l.brushVideo.start();
                l.brushVideo.requestFocus();
                l.brushVideo.pause();
                break;

        }
    }
}
