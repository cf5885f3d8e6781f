package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

/**
 * Uploads the current word's score for read.currentUnit, storing the request in requestTag.
 */
public final class WordReadRequestClickListener implements View.OnClickListener {
    public final WordRead read;

    public WordReadRequestClickListener(WordRead read) {
        this.read = read;
    }

    @Override
    public void onClick(View v) {
        //记录分数-START
        if (read.currentWord.score > 0) {
            // Skipped when the score is zero or less.
            read.requestTag = new HttpRequestTask(read.activity).addWordToBook(String.valueOf(72), "0", String.valueOf(read.currentWord.score), String.valueOf(read.currentUnit._id), String.valueOf(MainApp.session.bookId));
            }
        //记录分数-END
    }
}
