/*
 * Plain holder for one row's title, subtitle, duration text, thumbnail and container views.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public RelativeLayout container;
    public TextView durationText;
    public ImageView thumbnail;
}
