/*
 * Click handler that plays the click sound and returns from a note to the notes unit screen, doing
 * nothing while the owner's popup window is open.
 */
package com.quaderel.gzyytbx.columns.notes;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class BackClickListener implements View.OnClickListener {

    public final notesMain owner;

    public BackClickListener(notesMain jm) {
        owner = jm;
    }

    @Override
    public void onClick(View v) {
        if (owner.popupWindow != null) return;
        owner.mainActivity.playClickSound();
        owner.mainActivity.navController.navigate(R.id.id_notesunit);
    }
}
