package com.quaderel.gzyytbx.columns;

import app.text.StringHelper;
import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;


public final class AliPayClickListener implements View.OnClickListener {
    public final goBuy buy;

    public AliPayClickListener(goBuy buy) {
        this.buy = buy;
    }

    @Override
    public void onClick(View view) {
        if (MainApp.session.purchased) {
            Toast.makeText(buy.context, "本用户已经购买此书，请勿重复购买。", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpRequestTask task = new HttpRequestTask(buy.context);

        HashMap<String, String> params = StringHelper.twoPairMap("funcid", String.valueOf(10), "marketid", "E");
        params.put("bookid", String.valueOf(MainApp.session.bookId));
        params.put("saleprice", String.valueOf(buy.originalPrice));
        params.put("deviceid", MainApp.getAppDeviceId());
        params.put("mobileinfo", BitmapUtils.getDeviceDescription());
        task.signRequest(params);
        task.mode = 1;
        task.url = "https://api.textbook.example/v3/ALIpay/alireqpay";

        task.executeOnExecutor(HttpRequestTask.cachedExecutor);
    }
}
