package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

/**
 * On click, adds the current word to the word book with function id 72, keeping the request
 * in addWordTask.
 */
public final class WordExercise2ClickListener2 implements View.OnClickListener {
    public final WordExercise2 exercise;

    public WordExercise2ClickListener2(WordExercise2 exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onClick(View v) {
        //记录分数-START
        if (exercise.exerciseItem.wordId > 0) {
            // Nothing is sent when the word id is zero or negative.
            exercise.requestTag = new HttpRequestTask(this.exercise.mainActivity).addWordToBook(String.valueOf(72), "0", String.valueOf(exercise.exerciseItem.wordId), String.valueOf(exercise.unitInfo._id), String.valueOf(MainApp.session.bookId));
        }
        //记录分数-END
    }
}
