/*
 * Keeps the same four view references as LessonRowHolder (container, icon, title and subtitle) in
 * a separate holder with no behaviour.
 */
package app.spoken.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表项视图的 ViewHolder。
 */
public final class LessonViewHolder {
    public LinearLayout container;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
}
