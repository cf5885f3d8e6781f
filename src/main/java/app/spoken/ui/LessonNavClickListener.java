/*
 * Moves to the previous or next lesson by changing the shared GameState.spokenIndex and navigating
 * again to id_spokenmain. A click on any other view is ignored.
 */
package app.spoken.ui;

import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.spoken.spokenMain;
import app.data.GameState;
import app.model.TextRecord;

/**
 * 课程导航（上一课/下一课）点击。
 */
public final class LessonNavClickListener implements View.OnClickListener {

    public final spokenMain host;

    public LessonNavClickListener(spokenMain host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (view == host.prevButton) {
            // This keeps index - 1 within the list, so a click on the first lesson does nothing.
            if (GameState.spokenIndex > 0 && GameState.spokenIndex < host.items.size()) {
                int progress = ((TextRecord) host.items.get(GameState.spokenIndex - 1)).progress;
                // A neighbour whose progress is below 100 but not 0 is refused with a toast that
                // asks whether the book was bought. For example, 50 or -1 blocks, while 0 and 100
                // pass. The index changes only on the allowed path.
                if (progress < 100 && progress != 0) {
                    Toast.makeText(host.mainActivity, "无法读取前一课信息，请检查您是否已购买本书。", Toast.LENGTH_SHORT).show();
                } else {
                    host.mainActivity.playClickSound();
                    GameState.spokenIndex--;
                    host.mainActivity.navController.navigate(R.id.id_spokenmain);
                }
            }
        } else if (view == host.nextButton) {
            // Mirrors the previous-lesson path: index + 1 must stay in range, so a click on the
            // last lesson does nothing.
            if (GameState.spokenIndex < host.items.size() - 1 && GameState.spokenIndex >= 0) {
                int progress = ((TextRecord) host.items.get(GameState.spokenIndex + 1)).progress;
                if (progress < 100 && progress != 0) {
                    Toast.makeText(host.mainActivity, "无法读取后一课信息，请检查您是否已购买本书。", Toast.LENGTH_SHORT).show();
                } else {
                    host.mainActivity.playClickSound();
                    GameState.spokenIndex++;
                    host.mainActivity.navController.navigate(R.id.id_spokenmain);
                }
            }
        }
    }
}
