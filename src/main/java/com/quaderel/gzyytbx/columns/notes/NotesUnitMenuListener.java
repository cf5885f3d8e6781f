package com.quaderel.gzyytbx.columns.notes;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.exercise.ExerciseMenuClickListener;
import com.quaderel.gzyytbx.userdata.BookInfo;

/**
 * Opens a popup menu for jumping straight to any unit.
 */
public final class NotesUnitMenuListener implements View.OnClickListener {
    public final notesMain fragment;

    public NotesUnitMenuListener(notesMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Without a unit list there is nothing to show, so the tap is ignored.
        if (MainApp.session.displayedUnits == null) {
            return;
        }
        this.fragment.mainActivity.playClickSound();
        PopupMenu POP_MENU = new PopupMenu(this.fragment.mainActivity, view);
        Menu menu = POP_MENU.getMenu();
        int unitSize = MainApp.session.displayedUnits.size();
        // One menu entry per unit; locked units are shown disabled
        for (int i = 0; i < unitSize; i++) {
            BookInfo.UnitInfo unitInfo = (BookInfo.UnitInfo) MainApp.session.displayedUnits.get(i);
            String name = unitInfo.unitname;
            String title = unitInfo.unittitle;
            // The title is added only when it differs from the name. "Unit 1" with "Hello" becomes
            // "Unit 1 Hello", and a title equal to the name is shown once.
            if (name == null) {
                name = title;
            } else if (!name.equals(title)) {
                name = name + " " + title;
            }
            int itemWeight = i;
            // Item ids start at 1, so the id is the unit index plus one. Using i as the order
            // keeps the book order.
            MenuItem item = menu.add(0, i + 1, itemWeight, name);
            // Locked units stay in the menu but cannot be picked.
            if (unitInfo.userType <= 0) {
                item.setEnabled(false);
            }
        }
        POP_MENU.setOnMenuItemClickListener(new ExerciseMenuClickListener(this, 16));
        POP_MENU.show();
    }
}
