/*
 * Returns from a single note to the note list with a click sound. While the fragment holds a
 * non-null popupWindow, it does nothing.
 */
package com.quaderel.gzyytbx.columns.notes;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class NoteBackClickListener implements View.OnClickListener {
    public final notesMain fragment;

    public NoteBackClickListener(notesMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.popupWindow != null) {
            return;
        }
        this.fragment.mainActivity.playClickSound();
        this.fragment.mainActivity.navController.navigate(R.id.id_noteslist);
    }
}
