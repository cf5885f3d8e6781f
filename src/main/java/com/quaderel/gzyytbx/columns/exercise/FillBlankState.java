package com.quaderel.gzyytbx.columns.exercise;

import android.widget.TextView;

public final class FillBlankState {
    public String[] options;
    public int blankCount;
    public TextView view;
    public String text;
    public String answer;
    public int cursor;

    public FillBlankState() {

    }
}
