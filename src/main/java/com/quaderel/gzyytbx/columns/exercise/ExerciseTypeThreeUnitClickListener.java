/*
 * Builds a popup menu of the current unit's exercises, labelled by each record's label, for an
 * exerType3 screen. The choice goes to ExerciseMenuClickListener with kind 8, which sets
 * StudyingIndex and calls exerType3.navigateToExerType.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.userdata.BookInfo;

import app.model.ExerciseRecord;

public final class ExerciseTypeThreeUnitClickListener implements View.OnClickListener {
    public final exerType3 type;
    public ExerciseTypeThreeUnitClickListener(exerType3 type) {
        this.type = type;
    }

    @Override
    public void onClick(View v)
    {
        BookInfo.UnitInfo ut=type.unitInfo;
        // A missing exercise list leaves the screen untouched, with no menu shown.
        if(ut.m_exerlist==null) return;
        type.mainActivity.hideKeyboard();
        PopupMenu p = new PopupMenu(type.mainActivity, v);
        Menu menu = p.getMenu();

        int count = ut.m_exerlist.size();
        for (int i = 0; i < count; i++) {
            ExerciseRecord m1 = ut.m_exerlist.get(i);
            // The menu order i and the id i + 1 both follow list position, so the listener's id
            // minus 1 lands on the same record.
            int id = i + 1;
            menu.add(0, id, i, m1.label);
        }
        p.setOnMenuItemClickListener( new ExerciseMenuClickListener(this,8) );
        p.show();
    }
}
