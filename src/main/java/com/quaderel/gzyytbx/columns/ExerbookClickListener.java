/*
 * Closes the main activity's drawer, copies the session's lastUnit into currentUnit, then
 * navigates to the id_exerbook destination; the fragment is held only to reach its main activity.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.model.BookState;

// Makes the mistake book's unit the current one and opens the exercise book screen.
public final class ExerbookClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public ExerbookClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HostFragment hostFragment = this.fragment;
        hostFragment.mainActivity.closeDrawer();

        BookState bookState = MainApp.session;
        // The unit is assigned before the navigate call, so it is already in the session when
        // navigation runs.
        bookState.currentUnit = bookState.lastUnit;
        hostFragment.mainActivity.navController.navigate(R.id.id_exerbook);
    }
}
