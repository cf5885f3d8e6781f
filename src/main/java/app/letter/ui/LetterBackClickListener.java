package app.letter.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.letter.LetterMain;

/**
 * Click handler that plays the click sound first, then navigates to id_letterwords.
 */
public final class LetterBackClickListener
        implements View.OnClickListener {
    public final LetterMain main;

    public LetterBackClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(View v) {
        main.mainActivity.playClickSound();
        main.mainActivity.navController.navigate(R.id.id_letterwords);
    }
}
