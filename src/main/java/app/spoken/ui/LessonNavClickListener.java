package app.spoken.ui;

import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.spoken.spokenMain;
import app.data.GameState;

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
            // Back needs an earlier lesson; the upper bound also guards an index beyond a shorter
            // list.
            if (GameState.lessonIndex > 0 && GameState.lessonIndex < host.items.size()) {
                int progress = host.items.get(GameState.lessonIndex - 1).progress;
                // Progress strictly between 0 and 100 blocks the move with a purchase hint; 0 and
                // 100 both allow it.
                if (progress < 100 && progress != 0) {
                    Toast.makeText(host.mainActivity, "无法读取前一课信息，请检查您是否已购买本书。", Toast.LENGTH_SHORT).show();
                } else {
                    host.mainActivity.playClickSound();
                    GameState.lessonIndex--;
                    // The index changes before navigating, so the destination reads the new
                    // lesson.
                    host.mainActivity.navController.navigate(R.id.id_spokenmain);
                }
            }
        } else if (view == host.nextButton) {
            // Forward needs a later lesson and a non-negative index.
            if (GameState.lessonIndex < host.items.size() - 1 && GameState.lessonIndex >= 0) {
                int progress = host.items.get(GameState.lessonIndex + 1).progress;
                if (progress < 100 && progress != 0) {
                    Toast.makeText(host.mainActivity, "无法读取后一课信息，请检查您是否已购买本书。", Toast.LENGTH_SHORT).show();
                } else {
                    host.mainActivity.playClickSound();
                    GameState.lessonIndex++;
                    host.mainActivity.navController.navigate(R.id.id_spokenmain);
                }
            }
        }
    }
}
