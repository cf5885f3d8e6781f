/*
 * Handles the previous and next buttons and ignores any other view; both paths stop playback
 * first. Previous lowers the shared GameState.wordIndex, never below 0, and goes to
 * id_huibenwordmain, while next goes to id_huibenwordwrite without touching the index.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;

import app.data.GameState;

public final class WordReadNavClick implements View.OnClickListener {
    public final hbWordRead wordRead;

    public WordReadNavClick(final hbWordRead read) {
        this.wordRead = read;
    }

    @Override
    public void onClick(final View v) {
        hbWordRead read = this.wordRead;
        if (v == read.prevButton) {
            read.mainActivity.stopPlayback();
            int i = GameState.wordIndex;
            if (i > 0) {
                GameState.wordIndex = i - 1;
            }
            read.mainActivity.navController.navigate(R.id.id_huibenwordmain);
        } else if (v == read.nextButton) {
            read.mainActivity.stopPlayback();
            read.mainActivity.navController.navigate(R.id.id_huibenwordwrite);
        }
    }
}
