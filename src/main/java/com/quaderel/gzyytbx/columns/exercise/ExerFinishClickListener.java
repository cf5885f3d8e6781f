/*
 * Handles the finish screen's button: hides the keyboard, then returns to the book screen when the
 * unit's id is -400 and to the exercise start screen for any other id.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerFinishClickListener implements View.OnClickListener {


    public final exerFinish owner;

    public ExerFinishClickListener(exerFinish owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mainActivity.hideKeyboard();
        BookInfo.UnitInfo unitInfo = owner.unitInfo;
        // -400 is the only id routed back to the book screen.
        if (unitInfo._id == -400) {
            owner.mainActivity.navController.navigate(R.id.id_exerbook);
        } else {
            owner.mainActivity.navController.navigate(R.id.id_exerstart);
        }
    }
}
