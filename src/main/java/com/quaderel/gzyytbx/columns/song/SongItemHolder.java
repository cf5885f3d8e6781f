/*
 * Plain holder with public fields for one song row's layout, its name and subtitle text views, and
 * its icon.
 */
package com.quaderel.gzyytbx.columns.song;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// 列表项 ViewHolder
public final class SongItemHolder {
    public LinearLayout rowLayout;
    public TextView nameView;
    public TextView subNameView;
    public ImageView iconView;
}
