package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class WordWriteNavListener2 implements View.OnClickListener {

    public final WordExercise1 exercise;

    public WordWriteNavListener2(final WordExercise1 exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onClick(View v) {
        // Plays the click sound, then navigates from the first word exercise to word writing.
        this.exercise.mainActivity.playClickSound();
        this.exercise.mainActivity.navController.navigate(R.id.id_wordwrite);
    }
}
