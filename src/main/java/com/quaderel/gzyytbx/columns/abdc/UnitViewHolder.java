/*
 * Bundles the text, image, frame and ColumnView widgets of one unit layout. Nothing here assigns
 * the fields, so each stays null until other code sets it.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.gzyytbx.utilitis.ColumnView;

public final class UnitViewHolder {
    public TextView contentText;
    public TextView titleText;
    public TextView wordText;
    public TextView promptText;
    public FrameLayout contentFrame;
    public TextView selectedCountText;
    public ColumnView unitList;
    public TextView inputText;
    public ImageView playIcon;
    public TextView peekButton;
}
