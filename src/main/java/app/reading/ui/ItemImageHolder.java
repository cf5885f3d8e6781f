/*
 * A plain field container with no behaviour; both fields stay null until a caller sets them.
 */
package app.reading.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

// 列表行的视图持有者：图片与其所在的容器。
public final class ItemImageHolder {
    public ImageView image;
    public LinearLayout container;
}
