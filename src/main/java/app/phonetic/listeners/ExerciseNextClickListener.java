/*
 * Moves the exercise screen to its next item, first pausing any audio that is playing and
 * resetting the play icon. On the last item it leaves the screen instead: to the fast-speaking
 * destination when hasHomeAction is set, otherwise to phonetic home.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticExercise;

public final class ExerciseNextClickListener implements View.OnClickListener {

    public final PhoneticExercise owner;

    public ExerciseNextClickListener(PhoneticExercise exercise) {
        this.owner = exercise;
    }


    @Override
    public void onClick(View v) {
        if (owner.player != null && owner.player.isPlaying()) {
            owner.player.pause();
            owner.playButton.setImageResource(R.drawable.ic_play_accent);
        }
        // With five items, indexes 0 to 3 advance and index 4 navigates away. An empty list gives
        // -1, so neither branch runs.
        if (owner.currentIndex < owner.items.size() - 1) {
            owner.currentIndex++;
            owner.showItem(owner.currentIndex);
        } else if (owner.currentIndex == owner.items.size() - 1) {
            if (owner.hasHomeAction) {
                owner.mainActivity.navController.navigate(R.id.id_phoneticsayfast);
            } else {
                owner.mainActivity.navController.navigate(R.id.id_phonetichome);
            }
        }
    }
}
