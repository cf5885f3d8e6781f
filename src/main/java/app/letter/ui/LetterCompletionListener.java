/*
 * Reacts to MediaPlayer completion in one of three ways chosen by mode, and skips all of them once
 * LetterMain is stopped. Mode 0 shows playVideoIcon2, mode 1 ends an audio-button playback, and
 * any other mode shows playVideoIcon.
 */
package app.letter.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

import app.ui.dispatch.MultiRoleHolder;

public final class LetterCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final LetterMain main;

    public LetterCompletionListener(LetterMain letterMain, int i) {
        this.mode = i;
        this.main = letterMain;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (mode) {
            case 0:
                LetterMain l = this.main;
                if (!l.stopped) {
                    l.playVideoIcon2.setVisibility(View.VISIBLE);
                }

                break;
            case 1:

                l = this.main;
                if (!l.stopped) {
                    if (player != null && l.rootView != null) {
                        // The icon found through lastIndex returns to level 1, undoing the level 0
                        // that MediaPreparedListener mode 1 set.
                        View v = l.rootView.findViewById(l.lastIndex);
                        if (v instanceof ImageView) {
                            ((ImageView) v).setImageLevel(1);
                        }
                    }
                    // holder is non-null only after a spelled-letter tap in
                    // AudioItemClickListener; the plain-playback branch clears it, so completion
                    // of plain audio stops here.
                    MultiRoleHolder holder = l.holder;
                    if (holder != null) {
                        holder.startMediaPlayback();
                    }
                }

                break;
            default:

                l = this.main;
                if (!l.stopped) {
                    l.playVideoIcon.setVisibility(View.VISIBLE);
                }

                break;

        }
    }
}
