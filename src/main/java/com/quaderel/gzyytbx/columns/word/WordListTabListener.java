/*
 * Handles a tab click in two steps using the shared settings. A click while studyMode is not 1
 * switches it to 1 and restyles the four tab buttons. A click while studyMode is already 1 opens
 * the word page instead.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class WordListTabListener implements View.OnClickListener {
    public final Button textModeTab;
    public final Button audioModeTab;
    public final Button threeRoleTab;
    public final Button fiveRoleTab;
    public final WordList owner;

    public WordListTabListener(WordList owner, Button textModeTab, Button audioModeTab, Button threeRoleTab, Button fiveRoleTab) {
        this.owner = owner;
        this.textModeTab = textModeTab;
        this.audioModeTab = audioModeTab;
        this.threeRoleTab = threeRoleTab;
        this.fiveRoleTab = fiveRoleTab;
    }

    @Override
    public void onClick(View view) {
        // Mode 1 is already active, so the page opens with argument 0 and the tab backgrounds stay
        // as they are.
        if (MainApp.settings.studyMode == 1) {
            WordList.openWordPage(owner, 0);
            return;
        }

        MainApp.settings.studyMode = 1;
        // Only audioModeTab gets the primary background; textModeTab and both role tabs get the
        // accent one.
        textModeTab.setBackgroundResource(R.drawable.ic_button_accent);
        audioModeTab.setBackgroundResource(R.drawable.ic_button_primary);
        threeRoleTab.setBackgroundResource(R.drawable.ic_button_accent);
        fiveRoleTab.setBackgroundResource(R.drawable.ic_button_accent);
    }
}
