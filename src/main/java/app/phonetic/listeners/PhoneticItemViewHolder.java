/*
 * Plain holder that caches one list row's two text views and its image view.
 */
package app.phonetic.listeners;

import android.widget.ImageView;
import android.widget.TextView;

public final class PhoneticItemViewHolder {
    
    public TextView detail;
    public TextView label;
    public ImageView image;
}
