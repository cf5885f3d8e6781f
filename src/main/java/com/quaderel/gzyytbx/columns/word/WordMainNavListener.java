/*
 * Plays the click sound and then navigates, choosing the destination from the owner's unit id.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class WordMainNavListener implements View.OnClickListener {
    public final WordMain owner;

    public WordMainNavListener(WordMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WordMain self = owner;
        self.mainActivity.playClickSound();
        // Unit id -100 leads to the word book screen; any other id leads to the word list.
        if (self.unitInfo._id == -100) {
            self.mainActivity.navController.navigate(R.id.id_wordbook);
        } else {
            self.mainActivity.navController.navigate(R.id.id_wordlist);
        }
    }
}
