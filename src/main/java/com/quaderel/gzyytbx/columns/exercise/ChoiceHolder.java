/*
 * Holds one question's option views together with its correct and chosen indexes, where -1 means
 * not set.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.widget.TextView;

import java.util.ArrayList;

public final class ChoiceHolder {

    public final ArrayList<TextView> options = new ArrayList<>();
    public int correctIndex = -1;
    public int chosenIndex = -1;
    public TextView label = null;
}
