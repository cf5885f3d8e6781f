/*
 * Plain holder with public fields for a unit row's layout, its title, subtitle and duration texts,
 * and its check, free, play, status and lock icons.
 */
package com.quaderel.gzyytbx.columns.song;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单元列表项 ViewHolder
 */
public final class UnitItemHolder {
    public LinearLayout rowLayout;
    public TextView titleView;
    public TextView subTitleView;
    public TextView durationView;
    public ImageView checkIcon;
    public ImageView freeIcon;
    public ImageView playIcon;
    public ImageView statusIcon;
    public ImageView lockIcon;
}
