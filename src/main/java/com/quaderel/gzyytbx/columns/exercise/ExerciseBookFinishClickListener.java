/*
 * Leaves the exercise book screen for the finish screen, but only once the book's data is loaded
 * and its current unit has at least one exercise.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerciseBookFinishClickListener implements View.OnClickListener {
    public final exerBook book;
    public ExerciseBookFinishClickListener(exerBook book) {
        this.book = book;
    }

    @Override
    public void onClick(View v)
    {
        if(!this.book.dataLoaded) return;

        BookInfo.UnitInfo ut=this.book.unitInfo;
        if(ut.m_exerlist.size()>0)
        {
            this.book.mainActivity.hideKeyboard();
            this.book.mainActivity.navController.navigate(R.id.id_exerfinish);
            // Setting m_Exerstate to 1 makes ExerciseTypeThreeNavigationClickListener send later
            // exits to the finish screen rather than the start or book screen.
            ut.m_Exerstate=1;
        }
    }
}
