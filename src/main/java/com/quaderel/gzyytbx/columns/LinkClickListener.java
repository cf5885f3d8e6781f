/*
 * Opens the URL held in the clicked view's tag in another app. It first asks the package manager
 * whether any activity resolves the VIEW intent, and shows a toast instead when none does.
 * host.owner must be an AppMarket, because both the toast context and startActivity come from it.
 */
package com.quaderel.gzyytbx.columns;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.application.MainApp;

import java.util.List;

public final class LinkClickListener implements View.OnClickListener {
    public final ContentAdapter host;

    public LinkClickListener(ContentAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a String holding the URL.
        Uri uri = Uri.parse((String) view.getTag());
        Intent it = new Intent("android.intent.action.VIEW", uri);
        List<ResolveInfo> resolveInfo = MainApp.instance.getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.isEmpty()) {
            Toast.makeText(((AppMarket) host.owner).mainActivity, "您的系统没有可用浏览器。", Toast.LENGTH_SHORT).show();
            return;
        }
        ((AppMarket) host.owner).startActivity(it);
    }
}
