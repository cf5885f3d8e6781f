package com.quaderel.gzyytbx.columns.word;

import android.view.View;

public final class BookItem implements View.OnClickListener {
    public final WordRead owner;

    public BookItem(WordRead owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WordRead self = owner;
        // The settings dialog opens only once the word list is loaded. The click sound plays
        // first.
        if (self.wordList != null) {
            self.mainActivity.playClickSound();
            WordSettingsDialog dlg = new WordSettingsDialog(self.mainActivity);
            dlg.show();
        }
    }
}
