/*
 * Click handler that moves a textbook screen to the next section. When one exists, it scrolls that
 * row to 30% of the screen height, stops the current audio, plays that section and redraws the
 * rows.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;

public final class NextItemListener implements View.OnClickListener {
    public final TextbookMain textbook;

    public NextItemListener(TextbookMain text) {
        this.textbook = text;
    }

    @Override
    public void onClick(View view) {
        // Does nothing on the last section: with 5 items and index 4, 4 + 1 < 5 fails.
        if (this.textbook.currentSectionIndex + 1 < this.textbook.sectionItems.size()) {
            this.textbook.sentenceList.setSelectionFromTop(this.textbook.currentSectionIndex + 1, (int) (MainApp.screenHeight * 0.3));

            this.textbook.stopPlayback();
            TextbookMain.playSection(this.textbook, this.textbook.currentSectionIndex + 1);
            this.textbook.sentenceAdapter.notifyDataSetInvalidated();
        }
    }
}
