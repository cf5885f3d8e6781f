/*
 * Shows a popup menu of the exerType5 unit's exercise records and passes item clicks to an
 * ExerciseMenuClickListener given this listener and 10.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import app.model.ExerciseRecord;

public final class ExerciseTypeFiveHost implements View.OnClickListener {
    public final exerType5 owner;

    public ExerciseTypeFiveHost(exerType5 host) {
        owner = host;
    }

    @Override
    public void onClick(View v) {
        // With no record list the click is ignored, without even the click sound.
        if (owner.unitInfo.m_exerlist == null) {
            return;
        }
        owner.mainActivity.playClickSound();
        PopupMenu popup = new PopupMenu(owner.mainActivity, v);
        Menu menu = popup.getMenu();
        int i = 0;
        for (ExerciseRecord item : owner.unitInfo.m_exerlist) {
            // Item ids start at 1 and order at 0, so the first record gets id 1.
            menu.add(0, i + 1, i, item.label);
            i++;
        }
        popup.setOnMenuItemClickListener(new ExerciseMenuClickListener(this, 10));
        popup.show();
    }
}
