/*
 * Keeps the title, subtitle, detail and icon views of a row so they are looked up only once.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项视图持有者
 */
public final class ImageTextHolder {

    public TextView subtitleView;
    public TextView detailView;
    public ImageView iconView;
    public TextView titleView;
}
