/*
 * Handles a tap on a home screen entry by opening a web link or by navigating to the app market
 * screen for a package. The tap acts only when ads are not disabled and the stored log count has
 * reached the LogTimes threshold, if one exists. The record's type selects the action, and any
 * type other than 0 or 1 does nothing.
 */
package com.quaderel.gzyytbx.columns;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

import java.util.List;

import app.model.IndexRecord;

public final class HomeItemClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final IndexRecord item;

    public HomeItemClickListener(HomeFragment fragment, IndexRecord item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        String logTimes = (String) MainApp.settings.extras.get("LogTimes");
        // If LogTimes is "3", a logCount of 2 ignores the tap and a logCount of 3 lets it through.
        // A LogTimes value that is not numeric makes parseInt throw NumberFormatException.
        if (!MainApp.adsDisabled && (logTimes == null || MainApp.settings.logCount >= Integer.parseInt(logTimes))) {
            int type = this.item.type;
            if (type == 0) {
                // Values of three characters or fewer are treated as empty and ignored.
                if (this.item.value.length() > 3) {
                    Uri uri = Uri.parse(this.item.value);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // 65536 is MATCH_DEFAULT_ONLY, so only activities that accept the default
                    // category count as able to open the link.
                    List activities = MainApp.instance.getPackageManager().queryIntentActivities(intent, 65536);

                    boolean isEmpty = activities.isEmpty();
                    if (!isEmpty) {

                        HomeFragment homeFragment = this.fragment;
                        homeFragment.startActivity(intent);
                    } else {
                        // With no activity to handle the link, a short toast tells the user that
                        // no browser is available.
                        Toast.makeText(this.fragment.mainActivity, "您的系统没有可用浏览器。", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (type == 1) {
                boolean judge = this.item.value.length() > 3;
                if (judge) {
                    Bundle bundle = new Bundle();
                    bundle.putString("packagename", this.item.value);
                    // The value travels as the "packagename" argument of the app market
                    // destination.
                    this.fragment.mainActivity.navController.navigate(R.id.id_AppMarket, bundle);
                }
            }
        }
    }
}
