/*
 * Steps through a unit's exercises with two buttons that share the unit's StudyingIndex. Previous
 * moves the index back, never below zero, and reloads that exercise. Next runs checkAnswers first
 * and then acts on the button's label as it reads afterwards.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerType15NavClickListener implements View.OnClickListener
{

    public final exerType15 owner;

    public ExerType15NavClickListener(exerType15 owner)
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
            // At index 0 the same exercise is reloaded.
            exerType15.navigateToExercise(owner, unitInfo.StudyingIndex);
        }
        else if (v == owner.nextButton) {
            exerType15.checkAnswers(owner, false);
            if (owner.nextButton.getText().equals("继续")) {
                // The pre-increment stores the new index on the unit before loading, so at index 2
                // exercise 3 is opened; any label other than the two handled here only runs the
                // check.
                exerType15.navigateToExercise(owner, ++owner.unitInfo.StudyingIndex);
            }
            else if (owner.nextButton.getText().equals("结束")) {
                owner.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
