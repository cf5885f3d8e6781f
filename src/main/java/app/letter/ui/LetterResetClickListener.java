/*
 * Passes a tap on to LetterMain.rotateWordImage, the same call AudioItemClickListener makes before
 * each accepted audio playback.
 */
package app.letter.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

public final class LetterResetClickListener
        implements View.OnClickListener {
    public final LetterMain main;

    public LetterResetClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(View v) {
        LetterMain.rotateWordImage(this.main);
    }
}
