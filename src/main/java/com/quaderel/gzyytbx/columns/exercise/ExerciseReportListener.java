/*
 * On click, for a positive position, flags the session as needing a reload and sends an add
 * request with code "132", the position and the unit id. The value returned by the request is kept
 * in the owner's requestTag. A position of zero or less does nothing.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ExerciseReportListener implements View.OnClickListener {
    public final exerType11 owner;
    public final int position;

    public ExerciseReportListener(exerType11 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position > 0) {
            MainApp.session.reloadRequired = true;

            Object executor = HttpRequestTask.singleThreadExecutor;
            owner.requestTag = new HttpRequestTask(owner.mainActivity)
                    .addExercise("132", String.valueOf(position), String.valueOf(owner.unitInfo._id));
        }
    }
}
