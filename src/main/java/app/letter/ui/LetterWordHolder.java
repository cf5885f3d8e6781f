/*
 * Holds three view references for one word entry: an icon ImageView, plus label and subtitle
 * TextViews.
 */
package app.letter.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class LetterWordHolder {
    public ImageView icon;
    public TextView label;
    public TextView subtitle;
}
