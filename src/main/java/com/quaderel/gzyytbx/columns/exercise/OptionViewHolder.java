/*
 * Mutable holder grouping a list of TextViews with an index, a position and a label view. Both
 * ints start at -1 and the label starts as null.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.widget.TextView;

import java.util.ArrayList;

public final class OptionViewHolder {

    public final ArrayList<TextView> items = new ArrayList<>();
    public int index = -1;
    public int position = -1;

    public TextView label = null;
}
