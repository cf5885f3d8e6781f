/*
 * Per-cell data for the cross game: a label, a paired view and a numeric state.
 */
package app.countdown;

import android.widget.TextView;

public final class CellTag {
    public String label = "";
    public TextView pairView = null;
    public int state = 0;
}
