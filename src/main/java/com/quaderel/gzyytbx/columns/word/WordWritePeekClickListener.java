/*
 * Reveals the word being written in place of the peek prompt, adds one to write.totalPoints and
 * restarts the countdown timer.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

public final class WordWritePeekClickListener implements View.OnClickListener {
    public final WordWrite write;

    public WordWritePeekClickListener(WordWrite write) {
        this.write = write;
    }

    @Override
    public void onClick(View v) {
        // Runs only while the prompt label shows; once the word replaces it, further clicks add
        // nothing.
        if (write.spyText.getText().equals("点此偷看")) {
            write.totalPoints++;
            write.spyText.setText(write.wordItem.word);
            write.countdownTimer.cancel();
            write.countdownTimer.start();
        }
    }
}
