/*
 * Row view holder that groups two list layouts, two text views and eight image views for binding
 * and for click handlers.
 */
package app.phonetic.listeners;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MainViews {

    public LinearLayout mainList;
    public LinearLayout sideList;
    public TextView statusText;
    public TextView titleText;
    /**
     * FollowPlayClickListener passes imageA to playback as the icon that shows play state.
     */
    public ImageView imageA, imageB,imageC;
    public ImageView playButtonTop, playButtonBottom,replayIcon;
    public ImageView playIconA, playIconB;
}
