package com.quaderel.gzyytbx.columns.pattern;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one list row's views so they need not be looked up again.
 */
public final class PatternItemHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout rowLayout;
}
