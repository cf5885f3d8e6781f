package app.adapter;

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
            f.activity.playClickSound();
            // An examCode of -400 returns to the exercise book; any other value returns to the
            // listening start screen.
            if (ExamState.examCode == -400) {
                f.activity.navController.navigate(R.id.id_exerbook);
            } else {
                f.activity.navController.navigate(R.id.id_listeningstart);
            }
        } else if (view == f.retryButton) {
            f.activity.playClickSound();
            int count = f.questionList.size();
            // If the list is empty, retry does nothing and stays on this screen.
            if (count > 0) {
                for (int q = 0; q < count; q++) {
                    // Every entry must be a TaskRecord, or this cast throws.
                    TaskRecord r = (TaskRecord) f.questionList.get(q);
                    r.answered = false;
                    r.selectedIndex = -1;
                    r.score = 0;
                    r.input = "";
                }
                ExamState.position = 0;
                // Maps the stage from 10 to 0 or from 11 to 1.
                if (ExamState.stage >= 10) {
                    ExamState.stage -= 10;
                }
                f.activity.navController.navigate(R.id.id_listeningmain);
            }
        }
    }
}
