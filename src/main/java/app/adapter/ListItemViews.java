/*
 * Plain holder for one list item's label, time and icon views and its row.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ListItemViews {
    public TextView labelView;
    public LinearLayout row;
    public TextView timeView;
    public ImageView iconView;
}
