/*
 * Starts a purchase request for the session's book on click, unless the session already marks the
 * book purchased, in which case it only shows a short toast. The request map carries function id
 * 6, market E, the book id, the goBuy original price as sale price, the device id and a device
 * description. The map is signed, the task gets mode 1 and the pay URL, and then the task runs.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

import app.text.StringHelper;

public final class BuyClickListener implements View.OnClickListener {
    public final goBuy buy;

    public BuyClickListener(goBuy buy) {
        this.buy = buy;
    }

    @Override
    public void onClick(View view) {
        boolean purchased = MainApp.session.purchased;
        if (purchased) {
            Toast.makeText(buy.context, "本用户已经购买此书，请勿重复购买。", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpRequestTask request = new HttpRequestTask(buy.context);

        String funcId = String.valueOf(6);

        String salePrice = String.valueOf(buy.originalPrice);

        HashMap params = StringHelper.twoPairMap("funcid", funcId, "marketid", "E");

        params.put("bookid", String.valueOf(MainApp.session.bookId));

        params.put("saleprice", salePrice);

        params.put("deviceid", MainApp.getAppDeviceId());

        params.put("mobileinfo", BitmapUtils.getDeviceDescription());

        request.signRequest(params);

        request.mode = 1;

        request.url = "https://app.example/v3/WXpay/wxreqpay";

        // The empty String array fills the task's varargs parameter; the request data itself
        // travels through the params, mode and url set above.
        request.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
    }
}
