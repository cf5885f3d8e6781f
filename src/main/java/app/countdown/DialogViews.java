/*
 * Holder for a dialog's title, message, button and content views, with no behavior of its own.
 */
package app.countdown;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class DialogViews {
    public TextView buttonView;
    public FrameLayout contentLayout;
    public TextView messageView;
    public TextView titleView;
}
