/*
 * Click handler that, for a positive index, flags the session for reload and sends an add-exercise
 * request built from that index and the unit id. The tag returned by the request is kept on the
 * exercise screen.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class AddExerciseClickListener  implements View.OnClickListener{
    public final exerType6 exercise;
    public final int index;
    public AddExerciseClickListener(exerType6 exerc, int ind) {
        this.exercise = exerc;
        this.index = ind;
    }


    @Override
    public void onClick(View v) {
        int exercCour = this.index;
        // A zero or negative index does nothing: no reload flag and no request.
        if(exercCour>0)
        {
            MainApp.session.reloadRequired = true;
            HttpRequestTask httpRequestTask = new HttpRequestTask(this.exercise.mainActivity);
            exercise.requestTag = httpRequestTask.addExercise(String.valueOf(132), String.valueOf(exercCour), String.valueOf(this.exercise.unitInfo._id));
        }
    }
}
