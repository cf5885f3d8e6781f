/*
 * Lets the player jump back to one exercise of the unit from the exerFinish screen, using the
 * exercise index stored as the clicked view's tag.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

public final class FinishUnitClickListener implements View.OnClickListener {

    public final exerFinish owner;

    //-- Constructor --/////////////////////////////////////////////////

    public FinishUnitClickListener(exerFinish owner) {
        this.owner = owner;
    }

    //-- implements OnClickListener --/////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        exerFinish fragment = owner;

        fragment.mainActivity.playClickSound();

        // The tag must be an Integer: a null tag throws NullPointerException on unboxing, and any
        // other type throws ClassCastException.
        int index = ((Integer) v.getTag());
        fragment.unitInfo.StudyingIndex = index;
        // The index is stored on the unit before navigating.
        exerFinish.navigateToExercise(fragment, index);
    }

}
