package app.reading.ui;

import android.view.View;

/**
 * No-op click listener.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Does nothing, so a click on a view using this listener has no effect.
     */
    @Override
    public void onClick(View v) {
        // No-op: click has no effect
    }
}
