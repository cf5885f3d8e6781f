/*
 * Holds the icon, two text views and container of one playlist row.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PlaylistItemHolder {
    public ImageView iconView;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout container;
}
