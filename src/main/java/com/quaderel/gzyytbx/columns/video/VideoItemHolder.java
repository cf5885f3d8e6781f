/*
 * Holds nine widget references for one video list row as public fields, with no logic; each field
 * stays null until assigned.
 */
package com.quaderel.gzyytbx.columns.video;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 	复用ViewHolder的UI缓存
 */
public final class VideoItemHolder {
    public ImageView coverImage;
    public ImageView playIcon;
    public TextView titleText;

    public TextView subtitleText;
    public TextView durationText;

    public LinearLayout rowLayout;

    public ImageView lockIcon;
    public ImageView typeIcon;
    public ImageView checkIcon;
}
