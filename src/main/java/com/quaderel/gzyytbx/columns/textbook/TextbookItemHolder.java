package com.quaderel.gzyytbx.columns.textbook;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of view references for one item, filled in from outside.
 */
public final class TextbookItemHolder {
    public TextView titleView;
    public TextView subtitleView;
    public FrameLayout container;
    public ImageView iconView;
    public ImageView coverView;
    public TextView durationView;
    public TextView statusView;
}
