/*
 * Plain holder of one exercise item's views: a container, an icon, title, content, name and index
 * texts, and next, prev and check views.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ExerciseViews {
    public FrameLayout containerLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public TextView nameView;

    public TextView indexView;
    public TextView nextButton;
    public TextView prevView;
    public TextView checkView;
}
