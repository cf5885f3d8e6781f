/*
 * Handles previous and next for a unit's exercises through the shared StudyingIndex, hiding the
 * keyboard on both. Previous steps back, no lower than zero, and loads by type. Next submits the
 * answers and then checks the button label to continue or finish.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerType5NavClickListener implements View.OnClickListener
{

    public final exerType5 owner;

    public ExerType5NavClickListener(exerType5 owner)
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
            // At index 0 the index stays put and the current exercise is loaded again.
            exerType5.navigateByType(owner, unitInfo.StudyingIndex);
        }
        else if (v == owner.nextButton) {
            owner.mainActivity.hideKeyboard();
            exerType5.submitAnswers(owner);
            if (owner.nextButton.getText().equals("继续")) {
                // The index is pre-incremented on the unit, so 1 becomes 2 before that exercise
                // loads; any other label stops after submitting.
                exerType5.navigateByType(owner, ++owner.unitInfo.StudyingIndex);
            }
            else if (owner.nextButton.getText().equals("结束")) {
                owner.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
