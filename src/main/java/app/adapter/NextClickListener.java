/*
 * Advances the listening quiz: on click it submits the current answer unless it is already done,
 * then opens either the next question or, after the last one, the finish screen.
 */
package app.adapter;

import app.data.GameState;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningMain;

public final class NextClickListener implements View.OnClickListener {
    public final int limit;
    public final listeningMain main;
    public NextClickListener(listeningMain main, int limit) {
        this.main = main;
        this.limit = limit;
    }

    @Override
    public void onClick(View view) {
        int currentIndex = GameState.currentIndex;
        int maxIndex = limit;
        if (currentIndex < maxIndex) {
            listeningMain main = this.main;
            main.mainActivity.playClickSound();
            if (!main.isDone) {
                listeningMain.submitAnswers(main);
            }

            // limit is used as the question count, so with 10 questions index 9 leads to the
            // finish screen and indexes 0 to 8 move forward one.
            if (GameState.currentIndex == maxIndex - 1) {
                main.mainActivity.navController.navigate(R.id.id_listeningfinish);
            } else {
                GameState.currentIndex++;
                main.mainActivity.navController.navigate(R.id.id_listeningmain);
            }
        }
    }
}
