package amsy0dzx66c8fhr5;

import android.content.Context;

import com.quaderel.gzyytbx.application.MainApp;

/**
 * The payment SDK's global holder of the application context.
 */
public final class ScreenInfo {
    public static ScreenInfo instance;
    public Context context;

    public static synchronized ScreenInfo getInstance() {
        if (instance == null) {
            instance = new ScreenInfo();
            instance.context = MainApp.instance;
        }
        return instance;
    }
}
