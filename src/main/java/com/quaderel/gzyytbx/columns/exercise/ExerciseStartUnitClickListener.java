/*
 * Shows a popup menu of every unit in the shared session's displayedUnits, labelled by fullName,
 * and passes the choice to ExerciseMenuClickListener with kind 1, which makes the chosen unit
 * current and opens the start destination. Clicks are ignored while the start screen has a popup
 * window open or before the unit list exists.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerciseStartUnitClickListener implements View.OnClickListener {
    public final exerStart start;
    public ExerciseStartUnitClickListener(exerStart start) {
        this.start = start;
    }

    @Override
    public void onClick(View v) {
        if(this.start.popupWindow!=null) return;
        if(MainApp.session.displayedUnits==null) return;
        this.start.mainActivity.hideKeyboard();
        PopupMenu p = new PopupMenu(this.start.mainActivity, v);
        Menu menu = p.getMenu();
        int count = MainApp.session.displayedUnits.size();
        for (int i = 0; i < count; i++) {
            BookInfo.UnitInfo item = (BookInfo.UnitInfo) MainApp.session.displayedUnits.get(i);
            int id = i + 1;
            MenuItem mi = menu.add(Menu.NONE, id, i, item.fullName);
            // Units with userType zero or below are still listed, so the positions stay aligned
            // with list indexes, but they can't be chosen.
            if (item.userType <= 0)
                mi.setEnabled(false);
        }
        p.setOnMenuItemClickListener( new ExerciseMenuClickListener(this,1) );
        p.show();
    }
 
}
