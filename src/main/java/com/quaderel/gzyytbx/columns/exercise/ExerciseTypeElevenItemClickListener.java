/*
 * Forwards a click to exerType11.selectBlank with the AnswerChecker's count, read at click time,
 * so later changes to that field change which blank is selected.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

public final class ExerciseTypeElevenItemClickListener implements View.OnClickListener {
    public final exerType11 type;
    public final AnswerChecker holder;
    public ExerciseTypeElevenItemClickListener(exerType11 type, AnswerChecker holder) {
        this.type = type; this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        int index = holder.count;
        this.type.selectBlank(index);
    }
}
