/*
 * Decides the start-screen button's target. With exercise state 0, it goes to the book screen for
 * unit id -400 and to the exercise start screen for any other id. A nonzero state opens the finish
 * screen.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerType7StartClickListener implements View.OnClickListener
{

    public final exerType7 owner;

    public ExerType7StartClickListener(exerType7 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.mainActivity.hideKeyboard();
        BookInfo.UnitInfo unitInfo = owner.unitInfo;
        // Only state 0 is handled as unfinished; any other value leads to the finish screen.
        if (unitInfo.m_Exerstate == 0) {
            if (unitInfo._id == -400)
                owner.mainActivity.navController.navigate(R.id.id_exerbook);
            else
                owner.mainActivity.navController.navigate(R.id.id_exerstart);
        } else {
            owner.mainActivity.navController.navigate(R.id.id_exerfinish);
        }
    }
}
