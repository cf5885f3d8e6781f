/*
 * Sends the same add-exercise request as ExerciseReportClickListener, this time for exerType16:
 * the constant 132, the constructor's position and the unit id.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ExerciseReportClickListener2 implements View.OnClickListener {

    public final exerType16 owner;
    public final int position;

    public ExerciseReportClickListener2(exerType16 owner, int position) {
        super();

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A position of 0 or below is ignored. Otherwise the session is flagged with
        // reloadRequired and the tag the request returns is stored on the owner.
        if (position > 0) {
            MainApp.session.reloadRequired = true;
            HttpRequestTask requestTask = new HttpRequestTask(owner.mainActivity);
            owner.requestTag = requestTask.addExercise(String.valueOf(132), String.valueOf(position), String.valueOf(owner.unitInfo._id));
        }
    }
}
