/*
 * On tap, once the start screen has finished loading, stores its lastItems in GameState.questions
 * and sets playMode to 10 for exam mode or 11 otherwise. It then goes straight to the result
 * screen.
 */
package app.adapter;

import app.data.GameState;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningStart;

public final class ListeningStartClickListener implements View.OnClickListener {
    public final listeningStart start;

    public ListeningStartClickListener(listeningStart start) {
        this.start = start;
    }

    @Override
    public void onClick(View view) {
        listeningStart s = start;
        // Taps before loading completes are ignored, with no sound.
        if (s.lastLoaded) {
            s.mainActivity.playClickSound();
            if (s.examMode) {
                GameState.playMode = 10;
            } else {
                GameState.playMode = 11;
            }
            GameState.questions = s.lastItems;
            s.mainActivity.navController.navigate(R.id.id_listeningfinish);
        }
    }
}
