/*
 * Holds two view references for one item: a title TextView and a LinearLayout container.
 */
package app.letter.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LetterItemHolder {
    public TextView title;
    public LinearLayout container;
}
