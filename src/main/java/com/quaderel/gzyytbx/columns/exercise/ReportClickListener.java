/*
 * Records exercise index as an exercise entry for exerType4's unit through
 * HttpRequestTask.addExercise, marking the session for reload.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ReportClickListener implements View.OnClickListener {

    public final exerType4 owner;
    public final int index;

    //-- Constructor --/////////////////////////////////////////////////

    public ReportClickListener(exerType4 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    //-- implements OnClickListener --/////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        int exercisedId = index;
        // Zero or negative values send nothing and leave reloadRequired untouched.
        if (exercisedId > 0) {
            MainApp.session.reloadRequired = true;
            exerType4 fragment = owner;
            // Arguments are passed as strings: the constant 132, the exercise id, then the unit's
            // _id. The value returned by addExercise is kept in requestTag.
            fragment.requestTag = new HttpRequestTask(fragment.mainActivity).addExercise(String.valueOf(132), String.valueOf(exercisedId), String.valueOf(fragment.unitInfo._id));
        }
    }

}
