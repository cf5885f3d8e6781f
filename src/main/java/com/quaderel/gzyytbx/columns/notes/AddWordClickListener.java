/*
 * Handles the forward button on the notes screen. It plays a click sound, then reads the shared
 * MainApp.session to choose among three outcomes: open the next displayed unit's notes, show a
 * BeforeMainDialog, or navigate to the unit list. Moving forward changes session.unitIndex and
 * session.currentUnit together, so any screen opened afterwards sees both pointing at the new
 * unit.
 */
package com.quaderel.gzyytbx.columns.notes;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;

import java.util.ArrayList;
import app.model.BookState;
import app.stats.BeforeMainDialog;

public final class AddWordClickListener implements View.OnClickListener {
    public final notesMain fragment;

    public AddWordClickListener(notesMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mainActivity.playClickSound();
        BookState session = MainApp.session;
        ArrayList<BookInfo.UnitInfo> units = session.displayedUnits;
        // Move on to the next unit's notes if there is one; otherwise go back to the unit list
        if (units != null && session.unitIndex < units.size() - 1) {
            BookState session2 = MainApp.session;
            BookInfo.UnitInfo nextUnit = (BookInfo.UnitInfo) session2.displayedUnits.get(session2.unitIndex + 1);
            if (nextUnit.userType > 0) {
                MainApp.session.unitIndex++;
                MainApp.session.currentUnit = nextUnit;
                this.fragment.mainActivity.navController.navigate(R.id.id_noteslist);
            } else {
                new BeforeMainDialog(this.fragment.mainActivity).showDialog();
            }
        } else {
            this.fragment.mainActivity.navController.navigate(R.id.id_notesunit);
        }
    }
}
