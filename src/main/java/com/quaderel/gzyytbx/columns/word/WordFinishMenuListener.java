/*
 * Shows a popup menu with the word of each entry in the owner's word list, after a click sound,
 * and hands menu clicks to an ExerciseMenuClickListener built with this listener and 17. Nothing
 * happens while the list is null.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.columns.exercise.ExerciseMenuClickListener;

import app.model.WordEntry;

import java.util.ArrayList;

/**
 * 弹出菜单，列出列表中的各项
 */
public final class WordFinishMenuListener implements View.OnClickListener {
    public final WordFinish owner;

    public WordFinishMenuListener(WordFinish owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WordFinish self = owner;
        if (self.wordList != null) {
            self.mainActivity.playClickSound();

            PopupMenu popup = new PopupMenu(self.mainActivity, view);
            Menu menu = popup.getMenu();

            ArrayList<WordEntry> itemList = self.wordList;
            int itemId = 0;
            int i = 0;
            for (WordEntry menuItem : itemList) {
                // Item ids start at 1 while order starts at 0, so three entries get ids 1, 2, 3 in
                // order 0, 1, 2.
                menu.add(Menu.NONE, ++itemId, i++, menuItem.word);
            }
            popup.setOnMenuItemClickListener(new ExerciseMenuClickListener(this, 17));
            popup.show();
        }
    }
}
