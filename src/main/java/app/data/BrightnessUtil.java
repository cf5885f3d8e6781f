package app.data;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness of a video screen's window, 0..255 like the system setting.
 */
public final class BrightnessUtil {
    // Values outside 0..255 are clamped, e.g. 300 becomes full brightness.
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255.0f;
        activity.getWindow().setAttributes(params);
    }

    // Gives the window back the brightness read before; -1 (unknown) follows the system again.
    public static void restoreBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255.0f;
        activity.getWindow().setAttributes(params);
    }
}
