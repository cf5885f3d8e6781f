/*
 * Resets the given AnimationDrawable to its first frame and stops it once a MediaPlayer finishes
 * playback, so the animation does not stay on a frame partway through the sequence.
 */
package app.translate.ui;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

public final class AnimationStopOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final AnimationDrawable drawable;

    public AnimationStopOnCompletionListener(AnimationDrawable drawable, int mode) {
        this.mode = mode;
        this.drawable = drawable;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        AnimationDrawable animationDrawable;
        switch (mode) {
            case 0:
                animationDrawable = drawable;
                break;
            default:
                animationDrawable = drawable;
                break;
        }
        // A null drawable leaves nothing to reset, so completion then does nothing.
        if (animationDrawable != null) {
            // Frame 0 is selected before stopping so the idle view shows the first frame.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
    }
}
