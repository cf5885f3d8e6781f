/*
 * Navigates to id_letterunit with a click sound. While LetterWords still holds a popupWindow, the
 * tap is ignored entirely and no sound plays.
 */
package app.letter.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.letter.LetterWords;

public final class LetterUnitClickListener
        implements View.OnClickListener {
    public final LetterWords words;

    public LetterUnitClickListener(LetterWords letterWords) {
        this.words = letterWords;
    }

    @Override
    public void onClick(View v) {
        LetterWords p = this.words;
        if (p.popupWindow != null) {
            return;
        }
        p.mainActivity.playClickSound();
        p.mainActivity.navController.navigate(R.id.id_letterunit);
    }
}
