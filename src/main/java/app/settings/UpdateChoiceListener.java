/*
 * Acts on the update-method choice offered by SettingsClickListener. Mode 0 builds a signed query
 * for function 97 and opens the download address in a browser when one can handle it. Other modes
 * ask for a download permission through the activity and route the result to ConfirmActionListener
 * code 11. Both paths dismiss the dialog.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import app.dispatch.ConfirmActionListener;
import app.text.StringHelper;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.util.HashMap;
import java.util.List;

public final class UpdateChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SettingsClickListener owner;

    public UpdateChoiceListener(SettingsClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (mode)
        {
            case 0:
                // A fresh six-character nonce and the time in whole seconds go into the signed
                // parameters; for example, 5,250 ms since the epoch gives 5.
                String nonceStr = BitmapUtils.randomString(6);
                HashMap<String, String> param = StringHelper.twoPairMap("innerversion", "10001200", "appid", "com.quaderel.gzyytbx");
                param.put("userid", String.valueOf(MainApp.settings.userId));
                param.put("appversion", MainApp.appId);
                param.put("api", "3");
                param.put("time", String.valueOf((int)(System.currentTimeMillis() / 1000)));
                param.put("funcid", String.valueOf(97));
                param.put("nonce", nonceStr);
                String queryStr;
                try {
                    // Mode 1 is passed to the signer along with all eight parameters.
                    queryStr=BitmapUtils.buildSignedQuery(param, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If signing throws, the query becomes empty and the bare download address is
                    // opened.
                    queryStr="";
                }
                Uri uri = Uri.parse("https://api.vendor.example/v3/Ufiles/downloadmax" + queryStr);
                Intent inRequest = new Intent(Intent.ACTION_VIEW, uri);
                // The lookup checks that some activity can handle the VIEW intent, because
                // startActivity would throw ActivityNotFoundException otherwise.
                List<ResolveInfo> browsers = MainApp.instance.getPackageManager().queryIntentActivities(inRequest, PackageManager.MATCH_DEFAULT_ONLY);
                if (!browsers.isEmpty())
                    owner.fragment.startActivity(inRequest);
                else
                    Toast.makeText(owner.fragment.mainActivity, "您的系统没有可用浏览器。", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            default:
                // Request code 4 tags this permission request; its outcome is delivered to the
                // ConfirmActionListener owned by this listener.
                owner.fragment.mainActivity.requestPermissions(4, new ConfirmActionListener(11, this), "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");
                dialog.dismiss();
                break;
        }
    }
}
