/*
 * When clicked, asks the server to add the session's current word batch to the current book. It
 * does this only when a batch exists and holds at least one item. It keeps the request tag on the
 * dictionary screen.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class PayClickListener implements View.OnClickListener {
    public final Dictionary dictionary;

    public PayClickListener(Dictionary wordVideo) {
        this.dictionary = wordVideo;
    }

    @Override
    public void onClick(View view) {
        WordBatch batch = MainApp.session.wordBatch;
        // A missing batch or an item count of zero or less makes the click do nothing.
        if (batch != null && batch.itemCount > 0) {
            Object executor = HttpRequestTask.singleThreadExecutor;
            Dictionary dictionary = this.dictionary;
            MainActivity activity = dictionary.mainActivity;
            // All arguments are sent as strings: "72", "1", the batch item count, "0" and the
            // session's book id. The returned tag replaces any earlier pendingRequestTag.
            dictionary.pendingRequestTag = (new HttpRequestTask(activity)).addWordToBook(String.valueOf(72), "1", String.valueOf(MainApp.session.wordBatch.itemCount), "0", String.valueOf(MainApp.session.bookId));
        }
    }
}
