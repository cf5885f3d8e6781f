/*
 * Click handler that opens a popup menu anchored on the clicked view. The menu lists the unit's
 * exercise records by label, and selections go to an ExerciseMenuClickListener built with this
 * listener and 4.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.userdata.BookInfo;
import app.model.ExerciseRecord;

public final class ExercisePopupMenuListener implements View.OnClickListener {
    public final exerType14 exercise;

    public ExercisePopupMenuListener(exerType14 exerc) {
        this.exercise = exerc;
    }


    @Override
    public void onClick(View v) {
        BookInfo.UnitInfo unitInfo = this.exercise.unitInfo;
        // With no list, the click is ignored entirely, without even the click sound.
        if (unitInfo.m_exerlist == null) {
            return;
        }
        this.exercise.mainActivity.playClickSound();
        PopupMenu popup = new PopupMenu(this.exercise.mainActivity, v);
        Menu pmMenuin = popup.getMenu();
        int exerc_count = unitInfo.m_exerlist.size();
        String exerc_name;
        // Menu item ids are 1-based, the order follows the exercise list
        for (int i = 0; i < exerc_count; i++) {
            ExerciseRecord exef = unitInfo.m_exerlist.get(i);
            exerc_name = exef.label;
            // Passing i as the order keeps the menu in list order; for example, the record at
            // index 2 gets id 3. An empty list still shows a popup with no items.
            pmMenuin.add(0, i + 1, i, exerc_name);
        }
        popup.setOnMenuItemClickListener(new ExerciseMenuClickListener(this, 4));
        popup.show();
    }
}
