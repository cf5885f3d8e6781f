/*
 * Sends an exerType9 page straight to the finish destination on any click, without playing a click
 * sound.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerciseFinishNavListener implements View.OnClickListener {
    public final exerType9 owner;

    public ExerciseFinishNavListener(exerType9 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mainActivity.navController.navigate(R.id.id_exerfinish);
    }


}
