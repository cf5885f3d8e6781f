/*
 * Caches the title, subtitle, detail and icon views of one row so they can be reused.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项视图持有者
 */
public final class ImageTextDetailHolder {

    public TextView subtitleView;
    public TextView detailView;
    public ImageView iconView;
    public TextView titleView;
}
