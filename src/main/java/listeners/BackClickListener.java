package listeners;

import android.view.View;

/**
 * An accessibility action on a view; true when it was carried out.
 */
public interface BackClickListener {
    boolean onClick(View view);
}
