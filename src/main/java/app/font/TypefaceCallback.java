package app.font;

import android.graphics.Typeface;

/**
 * Told when a requested font has loaded.
 */
public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
