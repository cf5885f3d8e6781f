/*
 * Handles MediaPlayer errors for one of two videos chosen by mode. Mode 0 deletes the file at
 * brushVideo's path, and any other mode deletes the file at wordVideo's path; both then reset the
 * player.
 */
package app.letter.ui;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

import java.io.File;

public final class AudioErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final LetterMain main;

    public AudioErrorListener(LetterMain letterMain, int i) {
        this.mode = i;
        this.main = letterMain;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (mode) {
            case 0:
                File file = new File(this.main.brushVideo.path);

                if (file.isFile() && file.exists()) {
                    file.delete();
                }

                mp.reset();
                break;
            default:

                file = new File(this.main.wordVideo.path);

                if (file.isFile() && file.exists()) {
                    file.delete();
                }

                mp.reset();
                break;

        }
        // Returning false tells MediaPlayer the error was not handled here.
        return false;
    }
}
