package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

/**
 * Same add-to-word-book request as the other exercise listener, but stored in requestTag.
 */
public final class WordExercise1ClickListener2 implements View.OnClickListener {
    public final WordExercise1 exercise;

    public WordExercise1ClickListener2(WordExercise1 exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onClick(View v) {
        //记录分数-START
        if (exercise.currentWord.wordId > 0) {
            // Runs only for a positive word id; every argument is passed as a string.
            exercise.requestTag = new HttpRequestTask(exercise.mainActivity).addWordToBook(String.valueOf(72), "0", String.valueOf(exercise.currentWord.wordId), String.valueOf(exercise.unitInfo._id), String.valueOf(MainApp.session.bookId));
            }
        //记录分数-END
    }
}
