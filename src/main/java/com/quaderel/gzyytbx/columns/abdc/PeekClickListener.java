/*
 * Shows the answer word in spyView only while it still reads the peek prompt, then cancels and
 * restarts letterSpyListener; taps while the word is already shown change nothing.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.view.View;

public final class PeekClickListener implements View.OnClickListener {
    public final SpellDialog owner;

    public PeekClickListener(SpellDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        SpellDialog dialog = owner;
        if (dialog.spyView.getText().equals("点此偷看")) {
            dialog.spyView.setText(dialog.wordInfo.word);
            dialog.letterSpyListener.cancel();
            dialog.letterSpyListener.start();
        }
    }
}
