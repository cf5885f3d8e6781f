package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class WordWriteNavListener implements View.OnClickListener {
    public final WordWrite owner;

    public WordWriteNavListener(WordWrite owner) {
        this.owner = owner;
    }

    /**
     * Always returns to the word reading page, with the click sound first.
     */
    @Override
    public void onClick(View view) {
        HostFragment self = owner;
        self.mainActivity.playClickSound();
        self.mainActivity.navController.navigate(R.id.id_wordread);
    }
}
