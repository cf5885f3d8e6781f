package com.quaderel.gzyytbx.columns;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.qcode.Qcodepay;

public final class CodePayClickListener implements View.OnClickListener {
    public final goBuy buy;

    public CodePayClickListener(goBuy buy) {
        this.buy = buy;
    }

    @Override
    public void onClick(View v) {
        // The button's current label picks the path: the scan-to-pay label opens the QR payment
        // screen, any other label opens the store listing.
        if ("扫码支付".equals(buy.codePayButton.getText().toString())) {
            Intent intent = new Intent(buy.context, Qcodepay.class);
            // The price travels as a string extra under the key "saleprice".
            intent.putExtra("saleprice", String.valueOf(buy.originalPrice));
            buy.startActivity(intent);
        } else {
            // If no installed app handles market URIs, startActivity throws, and the catch shows a
            // toast instead of crashing.
            try {
                // market://details?id=<package_name>
                Uri appMarketUri = Uri.parse("market://details?id=com.quaderel.gzyytbx");
                Intent growMarket = new Intent(Intent.ACTION_VIEW, appMarketUri);
                growMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                buy.startActivity(growMarket);
            } catch (Exception exception) {
                Toast.makeText(buy.context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
        }
    }
}
