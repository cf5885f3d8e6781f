/*
 * Click handler on the follow-reading screen that opens the phonetic exercise destination through
 * the main activity's navigation controller.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;

public final class FollowExerciseClickListener implements View.OnClickListener {
    public final PhoneticFollow owner;

    public FollowExerciseClickListener(PhoneticFollow follow) {
        this.owner = follow;
    }


    @Override
    public void onClick(View v) {
        owner.mainActivity.navController.navigate(R.id.id_phoneticexercise);
    }
}
