/*
 * Plain holder for the views of one word-list row: two images, two text views and a content
 * layout, all assigned by its user.
 */
package wordbook.handlers;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WordItemViewHolder {
    public ImageView thumbView;
    public TextView titleView;
    public ImageView iconView;
    public TextView subtitleView;
    public LinearLayout contentLayout;
}
