package splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.utilitis.TimedResultCallback;

import java.io.File;

/**
 * Told by the update download once the package file is in: installs it, first sending the user
 * to the unknown-sources settings (request code 2, see SplashActivity.onActivityResult) when the
 * app may not install packages yet.
 */
public final class UpdateDownloadListener implements TimedResultCallback {
    public final SplashActivity activity;

    public UpdateDownloadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimedResult(String path, long duration) {
        activity.updateFile = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + activity.getPackageName())), 2);
        } else {
            activity.installUpdate(activity.updateFile);
        }
    }
}
