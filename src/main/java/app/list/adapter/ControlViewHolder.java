/*
 * Groups one row's three text views, five image views and its layout in public mutable fields,
 * with no behavior of its own.
 */
package app.list.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ControlViewHolder {
    public TextView titleView;
    public TextView timeView;
    public TextView nameView;
    public ImageView coverImage;
    public ImageView recordIcon;
    public ImageView playIcon;
    public ImageView statusIcon;
    public ImageView lockIcon;
    public LinearLayout itemLayout;
}
