/*
 * Reruns the last loaded listening set. Once the start screen reports the set loaded, every
 * record's score fields and answer are reset, the set becomes the shared question list from index
 * 0, and the listening main screen opens. Unlike InitListeningListener, it sends nothing to the
 * server.
 */
package app.adapter;

import app.data.GameState;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningStart;

import app.model.TaskRecord;

public final class StartListeningListener implements View.OnClickListener {
    public final listeningStart start;
    public StartListeningListener(listeningStart start) {
        this.start = start;
    }

    @Override
    public void onClick(View view) {
        listeningStart start = this.start;
        if (start.lastLoaded) {
            start.mainActivity.playClickSound();
            int size = start.lastItems.size();
            if (size > 0) {
                // Clears each record's star score and percent to -1 and its answer, so the rerun starts with
                // nothing recorded.
                for (int i = 0; i < size; i++) {
                    TaskRecord record = (TaskRecord) start.lastItems.get(i);
                    record.state = -1;
                    record.flag = -1;
                    record.tag = "";
                }

                // Exam mode maps to playMode 0, which locks a question once confirmed, and
                // practice maps to 1.
                GameState.currentIndex = 0;
                if (start.examMode) {
                    GameState.playMode = 0;
                } else {
                    GameState.playMode = 1;
                }

                GameState.questions = start.lastItems;
                start.mainActivity.navController.navigate(R.id.id_listeningmain);
            }
        }
    }
}
