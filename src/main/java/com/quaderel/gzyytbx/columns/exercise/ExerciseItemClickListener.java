/*
 * Forwards a click on a fill-in item to its exerType9 page, which then selects the blank numbered
 * by that item's blankCount.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

public final class ExerciseItemClickListener implements View.OnClickListener {
    public final exerType9 presenter;
    public final FillBlankState item;

    public ExerciseItemClickListener(exerType9 presenter, FillBlankState item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        presenter.selectBlank(item.blankCount);
    }


}
