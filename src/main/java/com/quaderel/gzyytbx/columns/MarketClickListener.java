/*
 * Opens the app-market details page for the package name stored in the clicked view's tag,
 * starting the view intent through the adapter's AppMarket owner.
 */
package com.quaderel.gzyytbx.columns;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class MarketClickListener implements View.OnClickListener {
    public final ContentAdapter owner;

    public MarketClickListener(ContentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ContentAdapter adapter = this.owner;
        String packageName = (String) view.getTag();
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((AppMarket) adapter.owner).startActivity(intent);
        } catch (Exception e) {
            // Any exception, including no app being able to open the market link, ends here with a
            // short toast saying no Android app market is installed.
            Toast.makeText(((AppMarket) adapter.owner).context,
                    "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
