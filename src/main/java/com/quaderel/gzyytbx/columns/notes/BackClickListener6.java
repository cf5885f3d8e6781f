/*
 * Handles the back button on the notes screen and mirrors the forward listener. It reads
 * MainApp.session and does one of three things: open the previous displayed unit's notes, show a
 * BeforeMainDialog when that unit's userType is not positive, or navigate to the unit list. On a
 * move, unitIndex and currentUnit are both updated before navigate is called.
 */
package com.quaderel.gzyytbx.columns.notes;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;

import java.util.ArrayList;
import app.model.BookState;
import app.stats.BeforeMainDialog;

public final class BackClickListener6 implements View.OnClickListener {
    public final notesMain fragment;

    public BackClickListener6(notesMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mainActivity.playClickSound();
        BookState session = MainApp.session;
        ArrayList<BookInfo.UnitInfo> units = session.displayedUnits;
        // Move back to the previous unit's notes if there is one; otherwise go back to the unit list
        if (units != null && session.unitIndex >= 1) {
            BookState session2 = MainApp.session;
            BookInfo.UnitInfo previousUnit = (BookInfo.UnitInfo) session2.displayedUnits.get(session2.unitIndex - 1);
            if (previousUnit.userType > 0) {
                MainApp.session.unitIndex--;
                MainApp.session.currentUnit = previousUnit;
                this.fragment.mainActivity.navController.navigate(R.id.id_noteslist);
            } else {
                new BeforeMainDialog(this.fragment.mainActivity).showDialog();
            }
        } else {
            this.fragment.mainActivity.navController.navigate(R.id.id_notesunit);
        }
    }
}
