/*
 * Plain holder of the layout, image and text views named by its fields, with no behaviour of its
 * own; every field is null until a caller fills it.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PatternViewHolder {
    public LinearLayout itemLayout;
    public ImageView levelIcon;
    public ImageView playIcon;
    public ImageView recordIcon;
    public TextView scoreText;
    public ImageView statusIcon;
    public TextView subtitleText;
    public TextView titleText;
    public ImageView thumbIcon;
}
