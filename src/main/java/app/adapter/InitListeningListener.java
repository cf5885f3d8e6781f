/*
 * Starts a listening session from the start screen: it drops the previous item list, reports the
 * chosen records' ids to the server, and, if any were chosen, loads them into GameState and opens
 * the listening main screen. The request runs on the task's cached executor, so navigation does
 * not wait for its reply.
 */
package app.adapter;

import app.data.GameState;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningStart;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.model.TaskRecord;

import java.util.HashMap;

public final class InitListeningListener implements View.OnClickListener {
    public final listeningStart start;
    public InitListeningListener(listeningStart start) {
        this.start = start;
    }

    @Override
    public void onClick(View view) {
        listeningStart start = this.start;
        start.mainActivity.playClickSound();
        // The old list is emptied only when it is a different object, since clearing the current
        // list would wipe the items about to be sent.
        if (start.lastItems != null && start.lastItems != start.listeningItems) {
            start.lastItems.clear();
            start.lastItems.trimToSize();
            start.lastItems = null;
        }

        start.lastItems = start.listeningItems;
        // Request fields: unitid, size and item0..itemN-1 with each record's id, then funcid
        // 143 before signing.
        HashMap map = new HashMap();
        map.put("unitid", String.valueOf(GameState.unitId));

        int size = start.listeningItems.size();
        map.put("size", String.valueOf(size));

        for (int i = 0; i < size; i++) {
            TaskRecord record = (TaskRecord) start.listeningItems.get(i);
            map.put("item" + i, String.valueOf(record.id));
        }

        HttpRequestTask task = new HttpRequestTask(start.mainActivity);
        map.put("funcid", String.valueOf(143));
        task.signRequest(map);
        task.mode = 1;
        task.url = "https://service.example/v3/userdata/listeninit";
        String[] params = new String[0];
        task.executeOnExecutor(HttpRequestTask.cachedExecutor, params);

        // Checked after the request, so an empty selection is still reported but opens no screen;
        // exam mode maps to playMode 0 and practice to 1.
        if (start.lastItems.size() > 0) {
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
