/*
 * Click handler that sends its owner activity's navigation controller to the finish destination,
 * whatever view was clicked.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerciseFinishClickListener implements View.OnClickListener {

    public final exerType8 owner;

    public ExerciseFinishClickListener(exerType8 owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mainActivity.navController.navigate(R.id.id_exerfinish);
    }
}
