package splashui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.quaderel.gzyytbx.SplashActivity;

/**
 * Buttons of the dialog shown when installing the update is not allowed: mode 0 opens the
 * unknown-sources settings page (its result comes back under request code 2), mode 1 gives up the
 * update and closes the app's start.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final int mode;

    public SettingsDialogListener(SplashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (mode == 0) {
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri), 2);
        } else {
            Toast.makeText(activity, "您拒绝了权限申请，无法安装更新。", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
