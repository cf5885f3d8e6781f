/*
 * View holder wrapping a single text view for a list row.
 */
package app.phonetic.listeners;

import android.widget.TextView;

public final class TextHolder {

    public TextView text;
}
