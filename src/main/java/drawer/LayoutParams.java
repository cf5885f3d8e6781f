/*
 * Margin layout params that carry each drawer's state for DragCallback. DragCallback reads
 * onScreenOffset (compared with 0, 0.5 and 1) and openState, and clears isOpen when a drag
 * captures the drawer. The constructors only pass their arguments to the superclass.
 */
package drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LayoutParams extends ViewGroup.MarginLayoutParams {

    public int gravity;

    public float onScreenOffset;

    /**
     * Bit 1 is set when the drawer has settled fully open and cleared when it has settled fully
     * closed.
     */
    public int openState;

    public boolean isOpen;

    public LayoutParams(int width, int height) {
        super(width, height);
    }

    public LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
