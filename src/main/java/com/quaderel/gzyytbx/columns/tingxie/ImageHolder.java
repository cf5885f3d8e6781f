/*
 * Holds the title, subtitle and icon views of one list row.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageHolder {

    public TextView subtitleView;
    public ImageView iconView;
    public TextView titleView;
}
