/*
 * Handles the two buttons of the listening result screen. Back navigates away, and retry resets
 * every question record and reopens the listening main screen. Both play the click sound first.
 */
package app.adapter;

import app.data.GameState;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningFinish;
import app.model.TaskRecord;


/**
 * Handles the back and retry buttons on the listening result screen.
 */
public final class ListeningFinishClickListener implements View.OnClickListener {
    public final listeningFinish finish;

    public ListeningFinishClickListener(listeningFinish finish) {
        this.finish = finish;
    }

    @Override
    public void onClick(View view) {
        listeningFinish f = finish;
        if (view == f.backButton) {
            f.mainActivity.playClickSound();
            // A unitId of -400 returns to the exercise book; any other value returns to the
            // listening start screen.
            if (GameState.unitId == -400) {
                f.mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                f.mainActivity.navController.navigate(R.id.id_listeningstart);
            }
        } else if (view == f.retryButton) {
            f.mainActivity.playClickSound();
            int count = f.questionList.size();
            // With an empty question list, retry only plays the sound and does not navigate.
            if (count > 0) {
                for (int q = 0; q < count; q++) {
                    TaskRecord r = (TaskRecord) f.questionList.get(q);
                    r.finished = false;
                    r.state = -1;
                    r.flag = 0;
                    r.tag = "";
                }
                GameState.currentIndex = 0;
                // Subtracting 10 turns the 10 or 11 set by the start screen into 0 or 1, so in the
                // main screen a mode of 10 no longer blocks editing. Values below 10 are kept.
                if (GameState.playMode >= 10) {
                    GameState.playMode -= 10;
                }
                f.mainActivity.navController.navigate(R.id.id_listeningmain);
            }
        }
    }
}
