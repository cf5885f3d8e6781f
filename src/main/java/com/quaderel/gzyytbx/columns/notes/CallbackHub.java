/*
 * Steps the notes fragment back one note. It decrements the fragment's unitInfo.StudyingIndex and
 * has the fragment redraw through showNote, or it leaves for the note list when there is no
 * earlier note.
 */
package com.quaderel.gzyytbx.columns.notes;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class CallbackHub implements View.OnClickListener {
    public final notesMain fragment;

    public CallbackHub(notesMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mainActivity.playClickSound();
        BookInfo.UnitInfo unitInfo = this.fragment.unitInfo;
        // Show the previous note, or return to the note list when at the first one
        if (unitInfo.m_noteslist != null && unitInfo.StudyingIndex >= 1) {
            this.fragment.mainActivity.playClickSound();
            BookInfo.UnitInfo unitInfo2 = this.fragment.unitInfo;
            // StudyingIndex 3 becomes 2 before showNote runs, so the redraw uses the lowered
            // index.
            unitInfo2.StudyingIndex--;
            this.fragment.showNote();
        } else {
            this.fragment.mainActivity.navController.navigate(R.id.id_noteslist);
        }
    }
}
