package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class WordExerciseNavListener implements View.OnClickListener {

    public final WordExercise2 exercise;

    public WordExerciseNavListener(final WordExercise2 exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onClick(View v) {
        // Plays the click sound, then navigates to the first word exercise destination.
        this.exercise.mainActivity.playClickSound();
        this.exercise.mainActivity.navController.navigate(R.id.id_wordexercise1);
    }
}
