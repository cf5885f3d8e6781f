package viewcommand;

import android.view.View;

/**
 * Closes the given drawer view if it is open and not locked open; true when it was closed.
 */
public interface ViewCommand {
    boolean closeDrawer(View view);
}
