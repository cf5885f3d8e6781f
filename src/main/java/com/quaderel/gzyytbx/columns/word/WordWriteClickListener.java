package com.quaderel.gzyytbx.columns.word;

import android.view.View;

public final class WordWriteClickListener implements View.OnClickListener {
    public final WordWrite owner;

    public WordWriteClickListener(WordWrite owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WordWrite self = owner;
        // The settings dialog opens only once the word list is loaded. The click sound plays
        // first.
        if (self.wordList == null) {
            return;
        }

        self.mainActivity.playClickSound();
        WordSettingsDialog dlg = new WordSettingsDialog(self.mainActivity);
        dlg.show();
    }
}
