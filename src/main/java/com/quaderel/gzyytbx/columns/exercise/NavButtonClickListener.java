/*
 * Handles the previous and next buttons of exerType14, moving the shared unit's StudyingIndex and
 * navigating to that exercise or to the finish screen.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class NavButtonClickListener implements View.OnClickListener {

    public final exerType14 owner;

    //-- Constructor --/////////////////////////////////////////////////

    public NavButtonClickListener(exerType14 owner) {
        this.owner = owner;
    }

    //-- implements OnClickListener --/////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        exerType14 fragment = owner;

        if (v == fragment.btPrev) {
            fragment.mainActivity.playClickSound();
            BookInfo.UnitInfo unit = fragment.unitInfo;
            // The index is floored at 0, so pressing previous on the first exercise reloads
            // exercise 0.
            if (unit.StudyingIndex > 0) unit.StudyingIndex--;
            exerType14.navigateToExercise(fragment, unit.StudyingIndex);
        } else if (v == fragment.btNext) {
            // Runs before the label is read, so the label it leaves decides the branch; this
            // branch plays no click sound.
            exerType14.showResult(fragment, false);

            if (fragment.btNext.getText().equals("继续")) {
                // Pre-increment: the stored index advances, then that new index is opened.
                exerType14.navigateToExercise(fragment, ++fragment.unitInfo.StudyingIndex);
            } else if (fragment.btNext.getText().equals("结束")) {
                fragment.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }

}
