/*
 * Moves through a unit's exercises with the shared StudyingIndex. Previous steps back, never below
 * zero, and reloads that exercise. Next runs checkAnswer first and then continues or finishes
 * based on the button's label afterwards.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerType7NavClickListener implements View.OnClickListener
{

    public final exerType7 owner;

    public ExerType7NavClickListener(exerType7 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (v == owner.prevButton) {
            owner.mainActivity.hideKeyboard();
            BookInfo.UnitInfo unitInfo = owner.unitInfo;
            if (unitInfo.StudyingIndex > 0)
                --unitInfo.StudyingIndex;
            // At index 0 the first exercise is just shown again.
            exerType7.navigateToExercise(owner, unitInfo.StudyingIndex);
        }
        else if (v == owner.nextButton) {
            exerType7.checkAnswer(owner, false);
            if (owner.nextButton.getText().equals("继续")) {
                // Pre-increment writes the new index to the unit first, so index 0 becomes 1 and
                // that exercise opens; other labels do nothing after the check.
                exerType7.navigateToExercise(owner, ++owner.unitInfo.StudyingIndex);
            }
            else if (owner.nextButton.getText().equals("结束")) {
                owner.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
