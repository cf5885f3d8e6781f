package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class StudyNavListener implements android.view.View.OnClickListener
{
    public final exerType6 owner;

    public StudyNavListener(exerType6 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v == owner.prevButton) {
            owner.mainActivity.playClickSound();
            int prevIndex = owner.unitInfo.StudyingIndex;
            if (prevIndex > 0) {
                --prevIndex;
                owner.unitInfo.StudyingIndex = prevIndex;
            }
            exerType6.navigateToExercise(owner, owner.unitInfo.StudyingIndex);
        } else if (v == owner.nextButton) {
            owner.mainActivity.playClickSound();
            exerType6.checkAnswers(owner);

            if (owner.nextButton.getText().equals("继续")) {
                exerType6.navigateToExercise(owner, ++owner.unitInfo.StudyingIndex);
            } else if (owner.nextButton.getText().equals("结束")) {
                owner.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }

    }


}
