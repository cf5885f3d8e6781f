package splashui;

import com.quaderel.gzyytbx.SplashActivity;

/**
 * The target of the install-permission request (request code 2) made for a downloaded update.
 */
public final class InstallPermissionHandler {
    public final SplashActivity mainActivity;

    public InstallPermissionHandler(SplashActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
