/*
 * Click handler that advances the shared unit's study index to the next note and redraws it, or
 * goes back to the note list at the end.
 */
package com.quaderel.gzyytbx.columns.notes;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class NextNoteClickListener implements View.OnClickListener {

    public final notesMain owner;

    public NextNoteClickListener(notesMain jm) {
        owner = jm;
    }

    @Override
    public void onClick(View v) {
        owner.mainActivity.playClickSound();
        // With three notes, index 2 is the last (size minus one), so the list screen opens instead
        // of moving past the end; a null list takes the same path.
        if (owner.unitInfo.m_noteslist == null || owner.unitInfo.StudyingIndex >= (owner.unitInfo.m_noteslist.size() - 1)) {
            owner.mainActivity.navController.navigate(R.id.id_noteslist);
            return;
        }

        owner.mainActivity.playClickSound();
        owner.unitInfo.StudyingIndex++;
        owner.showNote();
    }
}
