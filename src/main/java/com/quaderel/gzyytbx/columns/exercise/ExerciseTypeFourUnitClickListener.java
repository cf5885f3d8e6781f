/*
 * Builds a popup menu of the current unit's exercises, labelled by each record's label, for an
 * exerType4 screen. The choice goes to ExerciseMenuClickListener with kind 9, which sets
 * StudyingIndex and navigates.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.userdata.BookInfo;

import app.model.ExerciseRecord;

public final class ExerciseTypeFourUnitClickListener implements View.OnClickListener {
    public final exerType4 type;

    public ExerciseTypeFourUnitClickListener(exerType4 type) {
        this.type = type;
    }

    @Override
    public void onClick(View v)
    {
        BookInfo.UnitInfo ut = this.type.unitInfo;
        // With no exercise list there is nothing to choose from, so the click is ignored before
        // the keyboard is touched.
        if (ut.m_exerlist == null) return;

        this.type.mainActivity.hideKeyboard();

        PopupMenu p = new PopupMenu(this.type.mainActivity, v);
        Menu menu = p.getMenu();

        int count = ut.m_exerlist.size();
        for (int i = 0; i < count; i++) {
            ExerciseRecord m1 = ut.m_exerlist.get(i);
            // Id i + 1 is undone by the menu listener, so the third record (i = 2) gets id 3 and
            // comes back as index 2.
            int id = i + 1;
            menu.add(0, id, i, m1.label);
        }

        p.setOnMenuItemClickListener( new ExerciseMenuClickListener(this,9) );

        p.show();
    }
}
