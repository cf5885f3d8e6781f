/*
 * Plain view holder for a list row: a container layout, an icon and two lines of text.
 */
package app.phonetic.listeners;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemHolder {

    public LinearLayout container;
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
}
