package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.SplashActivity;

public final class MarketLinkClickListener implements View.OnClickListener {
    public final app.list.adapter.ActionDispatcher owner;

    public MarketLinkClickListener(app.list.adapter.ActionDispatcher owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        app.list.adapter.ActionDispatcher d = owner;
        Context host = (SplashActivity) d.holder;
        Context ctx = (SplashActivity) d.holder;
        String pkg = ctx.getPackageName();
        try {
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.startActivity(intent);
        } catch (Exception e) {
            // Reached when startActivity throws, for instance when no app handles the market
            // scheme; the short toast says no Android app market is installed.
            Toast.makeText(host, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
