/*
 * Click handler that plays the click sound and routes from the exercise entry. A unit whose
 * m_Exerstate is 0 goes to the start screen, or to the book screen when its id is -400. Any other
 * state goes to the finish screen.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerciseStartClickListener implements View.OnClickListener {
    public final exerType8 exercise;
    public ExerciseStartClickListener(exerType8 exerc) {
        this.exercise = exerc;
    }

    @Override
    public void onClick(View v) {
        exerType8 exerc = this.exercise;
        exerc.mainActivity.playClickSound();
        BookInfo.UnitInfo unitInfo = this.exercise.unitInfo;
        if(unitInfo.m_Exerstate==0)
        {
            if(unitInfo._id == -400) {
                this.exercise.mainActivity.navController.navigate(R.id.id_exerbook);
                return;
            }
            exerc.mainActivity.navController.navigate(R.id.id_exerstart);
        }
        else{
            exerc.mainActivity.navController.navigate(R.id.id_exerfinish);
        }
    }

}
