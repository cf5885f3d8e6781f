/*
 * Sends an add-exercise request for exerType7 when the view is clicked, passing the constant 132,
 * the position given at construction and the unit id.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ExerciseReportClickListener implements View.OnClickListener {

    public final exerType7 owner;
    public final int position;

    public ExerciseReportClickListener(exerType7 owner, int position) {
        super();

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A position of 0 or below sends nothing. reloadRequired is set before the request, and
        // the returned tag is kept in owner.requestTag.
        if (position > 0) {
            MainApp.session.reloadRequired = true;
            HttpRequestTask requestTask = new HttpRequestTask(owner.mainActivity);
            owner.requestTag = requestTask.addExercise(String.valueOf(132), String.valueOf(position), String.valueOf(owner.unitInfo._id));
        }
    }
}
