/*
 * Asks for the owner's current word to be added to the book, tagged with the owner's unit id and
 * the session's book id, and stores the returned tag in requestTag.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class WordWriteRequestListener implements View.OnClickListener {
    public final WordWrite owner;

    public WordWriteRequestListener(WordWrite owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WordWrite self = owner;
        // Word ids of zero or below send nothing.
        if (self.wordItem.wordId > 0) {
            HttpRequestTask addWordTask = new HttpRequestTask(self.mainActivity);
            self.requestTag = addWordTask.addWordToBook(
                    String.valueOf(72),
                    "0",
                    String.valueOf(self.wordItem.wordId),
                    String.valueOf(self.unitInfo._id),
                    String.valueOf(MainApp.session.bookId)
            );
        }
    }
}
