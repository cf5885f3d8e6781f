/*
 * Click handler that builds a popup menu with one item per note title in the shared unit and
 * passes item clicks to a handler of type 15.
 */
package com.quaderel.gzyytbx.columns.notes;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.columns.exercise.ExerciseMenuClickListener;

public final class NoteMenuClickListener implements View.OnClickListener {

    public final notesMain owner;

    public NoteMenuClickListener(notesMain jm) {
        owner = jm;
    }

    @Override
    public void onClick(View v) {
        // Without a notes list there is nothing to pick, so no sound plays and no menu opens.
        if (owner.unitInfo.m_noteslist == null) return;
        owner.mainActivity.playClickSound();
        PopupMenu popup = new PopupMenu(owner.mainActivity, v);
        Menu menu = popup.getMenu();
        for (int i = 0; i < owner.unitInfo.m_noteslist.size(); i++) {
            String noteName = (String) owner.unitInfo.m_noteslist.get(i).get("NoteTitle");
            // The item id is the position plus one, so ids start at 1, and the order value keeps
            // the menu in list order.
            menu.add(Menu.NONE, i + 1, i, noteName);
        }
        popup.setOnMenuItemClickListener(new ExerciseMenuClickListener(this, 15));
        popup.show();
    }
}
