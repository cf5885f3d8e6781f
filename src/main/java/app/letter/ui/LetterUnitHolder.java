package app.letter.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder of a letter unit row: its cover, its name and the layout that shows it is locked.
 */
public final class LetterUnitHolder {
    public LinearLayout lockLayout;
    public ImageView iconView;
    public TextView nameView;
}
