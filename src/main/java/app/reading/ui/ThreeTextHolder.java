/*
 * A field container with no behaviour; all three views stay null until a caller sets them.
 */
package app.reading.ui;

import android.widget.TextView;

// 列表行的视图持有者：三个 TextView。
public final class ThreeTextHolder {

    public TextView firstView;
    public TextView secondView;
    public TextView thirdView;
}
