/*
 * Sends a request to add the owner's current word to the book, tagged with the session's current
 * unit and book ids, and keeps the tag returned by addWordToBook in the owner's requestTag.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class WordMainAddWordListener implements View.OnClickListener {
    public final WordMain owner;

    public WordMainAddWordListener(WordMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WordMain self = owner;
        // Word ids of zero or below send nothing.
        if (self.wordEntry.wordId > 0) {
            HttpRequestTask addWordTask = new HttpRequestTask(self.mainActivity);
            self.requestTag = addWordTask.addWordToBook(
                    String.valueOf(72),
                    "0",
                    String.valueOf(self.wordEntry.wordId),
                    String.valueOf(MainApp.session.currentUnit._id),
                    String.valueOf(MainApp.session.bookId)
            );
        }
    }
}
