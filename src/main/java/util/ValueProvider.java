package util;

import android.content.Context;

/**
 * Supplies one device value (read off the main thread).
 */
public interface ValueProvider {
    String get(Context context);
}
