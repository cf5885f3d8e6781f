package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

/**
 * Adds the current word of read.currentUnit to the word book, storing the request in requestTag.
 */
public final class WordReadRequestClickListener implements View.OnClickListener {
    public final WordRead read;

    public WordReadRequestClickListener(WordRead read) {
        this.read = read;
    }

    @Override
    public void onClick(View v) {
        //记录分数-START
        if (read.currentWord.wordId > 0) {
            // Skipped when the word id is zero or less.
            read.requestTag = new HttpRequestTask(read.mainActivity).addWordToBook(String.valueOf(72), "0", String.valueOf(read.currentWord.wordId), String.valueOf(read.currentUnit._id), String.valueOf(MainApp.session.bookId));
            }
        //记录分数-END
    }
}
