/*
 * Holds references to one icon view and two text views, title and subtitle.
 */
package com.quaderel.gzyytbx.columns;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    public ItemViewHolder() {
    }
}
