package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

/**
 * Every click goes straight to the exercise finish screen, with no checks and no sound.
 */
public final class ExerciseClickListener implements View.OnClickListener {
    public final exerType14 exercise;
    public ExerciseClickListener(exerType14 exerc) {
        this.exercise = exerc;
    }

    @Override
    public void onClick(View v) {
        this.exercise.mainActivity.navController.navigate(R.id.id_exerfinish);
    }
}
