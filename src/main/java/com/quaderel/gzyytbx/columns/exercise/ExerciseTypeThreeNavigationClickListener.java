/*
 * Picks where to go when leaving an exerType3 screen, based on its unit. It always hides the
 * keyboard first, then chooses one of three destinations from m_Exerstate and _id.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerciseTypeThreeNavigationClickListener implements View.OnClickListener {
    public final exerType3 type;

    public ExerciseTypeThreeNavigationClickListener(exerType3 type) {
        this.type = type;
    }

    @Override
    public void onClick (View v){

        this.type.mainActivity.hideKeyboard();
        BookInfo.UnitInfo ut = this.type.unitInfo;
        // A nonzero m_Exerstate, which ExerciseBookFinishClickListener sets to 1, leads to the
        // finish screen. With 0, a unit whose _id is -400 goes to the exercise book and any other
        // unit goes to the start screen.
        if (ut.m_Exerstate == 0) {
            if (ut._id == -400)
                this.type.mainActivity.navController.navigate(R.id.id_exerbook);
            else
                this.type.mainActivity.navController.navigate(R.id.id_exerstart);
        } else
            this.type.mainActivity.navController.navigate(R.id.id_exerfinish);
    }

}
