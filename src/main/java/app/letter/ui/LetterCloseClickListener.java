package app.letter.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

public final class LetterCloseClickListener
        implements View.OnClickListener {
    public final LetterMain main;

    public LetterCloseClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(View v) {
        // Only plays the click sound. There is no navigation, unlike in LetterBackClickListener.
        this.main.mainActivity.playClickSound();
    }
}
