/*
 * Plain holder for one lesson row's container, icon, title and subtitle views, with no behaviour.
 */
package app.spoken.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LessonRowHolder {
    public LinearLayout container;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
}
