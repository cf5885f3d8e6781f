/*
 * Groups the views of one reading page (cover, control buttons, title, page text and audio icon)
 * and has no behaviour of its own.
 */
package app.reading.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ReadPageViews {
    public ImageView bookCover;
    public LinearLayout controlBar;
    public ImageView nextButton, playButton, prevButton, recordButton, replayButton;
    public TextView titleText;
    public LinearLayout contentBar;
    public ImageView audioIcon;
    public TextView pageText;
}
