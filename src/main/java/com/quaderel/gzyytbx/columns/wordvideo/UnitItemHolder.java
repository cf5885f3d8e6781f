/*
 * Plain field holder for two text views, an icon image and a layout container; it has no logic.
 */
package com.quaderel.gzyytbx.columns.wordvideo;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class UnitItemHolder {
    public TextView titleText;
    public TextView subtitleText;
    public ImageView iconView;
    public LinearLayout container;

}
