/*
 * Handles a dialog button press in one of three ways chosen by mode. Modes 0 and 1 expect a
 * sysInfo owner: 0 opens the system screen for allowing installs from this package, and 1 shows a
 * refusal toast; both then dismiss the owner's dialog. Any other mode expects a BackgroundTask and
 * abandons a page load that hit a TLS certificate error.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

import com.alipay.sdk.m.c0.d;
import com.quaderel.gzyytbx.columns.settings.sysInfo;

import androidx.transition.pmrq6wtlbm31w3ut_2;

import app.navigation.FontLoader;
import app.pay.BackgroundTask;

public final class PermissionDialogListener implements DialogInterface.OnClickListener{
    public final Object owner;
    public final int mode;

    public PermissionDialogListener(int mode, Object owner)
    {
        this.mode=mode;
        this.owner=owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode)
        {
            case 0:
                sysInfo rec=(sysInfo) owner;
                Uri packageUri = Uri.parse("package:" + rec.mainActivity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                // Request code 3 lets the owner recognise this result when it returns from the
                // settings screen.
                rec.startActivityForResult(intent, 3);
                rec.dialog.dismiss();
                break;
            case 1:
                rec=(sysInfo) owner;
                Toast.makeText(rec.mainActivity, "您拒绝了权限申请，无法下载更新。", Toast.LENGTH_SHORT).show();
                rec.dialog.dismiss();
                break;
            default:
                // A ClassCastException follows if owner is not a BackgroundTask or its extra is
                // not an SslErrorHandler.
                BackgroundTask owner=(BackgroundTask)this.owner;
                SslErrorHandler handler=(SslErrorHandler) owner.extra;
                // Cancelling the handler stops the load instead of proceeding past the certificate
                // error; the activity held in owner.data is then finished.
                handler.cancel();
                FontLoader.logEvent(((d) owner.owner).鮉綱熙,"net","SSLDenied", "2");
                pmrq6wtlbm31w3ut_2.cachedValue = pmrq6wtlbm31w3ut_2.buildCurrentResult();
                ((Activity) owner.data).finish();
        }
    }
}
