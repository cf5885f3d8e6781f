/*
 * Bundles six row widget references, two images and four texts, as public fields that start null.
 */
package com.quaderel.gzyytbx.columns.video;

import android.widget.ImageView;
import android.widget.TextView;

/**
 *  列表每行的直接控件持有者
 */
public final class VideoRowHolder
{
    public ImageView thumbImage;
    public ImageView statusIcon;
    public TextView nameText;
    public TextView subText;
    public TextView timeText;
    public TextView partText;
}
