/*
 * Plain field holder for a title, a duration text and a cover image; it has no logic.
 */
package com.quaderel.gzyytbx.columns.wordvideo;

import android.widget.ImageView;
import android.widget.TextView;

public final class VideoItemHolder {
    public TextView titleText;
    public TextView durationText;
    public ImageView coverImage;

}
