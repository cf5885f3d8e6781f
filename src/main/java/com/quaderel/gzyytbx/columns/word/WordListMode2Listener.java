/*
 * Handles the study mode 2 button in the word list: a tap while another mode is active switches
 * the shared setting to mode 2 and highlights this button, and a tap while mode 2 is already
 * active opens the word page.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class WordListMode2Listener implements View.OnClickListener {

    public final WordList wordList;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Button fourthButton;

    public WordListMode2Listener(final WordList wordList, final Button firstButton, final Button secondButton, final Button thirdButton, final Button fourthButton) {
        this.wordList = wordList;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

    @Override
    public void onClick(View v) {
        if (MainApp.settings.studyMode != 2) {
            MainApp.settings.studyMode = 2;
            // Exactly one of the four buttons gets the primary drawable, here the third for mode
            // 2, while the others get the accent drawable so no earlier highlight remains.
            this.firstButton.setBackgroundResource(R.drawable.ic_button_accent);
            this.secondButton.setBackgroundResource(R.drawable.ic_button_accent);
            this.thirdButton.setBackgroundResource(R.drawable.ic_button_primary);
            this.fourthButton.setBackgroundResource(R.drawable.ic_button_accent);
        } else {
            WordList.openWordPage(this.wordList,0);
        }
    }
}
