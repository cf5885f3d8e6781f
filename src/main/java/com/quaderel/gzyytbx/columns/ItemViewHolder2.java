/*
 * Plain holder for one list row's title and subtitle text views, icon and row layout.
 */
package com.quaderel.gzyytbx.columns;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder2 {
    public TextView titleView;
    public ImageView iconView;
    public LinearLayout rowLayout;
    public TextView subtitleView;
}
