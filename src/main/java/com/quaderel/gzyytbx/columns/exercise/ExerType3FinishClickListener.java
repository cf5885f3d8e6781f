/*
 * Opens the exercise finish screen on every click through the activity's navigation controller,
 * with no checks on the unit.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerType3FinishClickListener implements View.OnClickListener {


    public final exerType3 owner;

    public ExerType3FinishClickListener(exerType3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.mainActivity.navController.navigate(R.id.id_exerfinish);
    }
}
