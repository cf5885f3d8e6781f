/*
 * Handles taps on the payment result button: a tap schedules a return to the Advert screen only in
 * certain cases. The button must show the payment-failure text, and more than 3000 ms must have
 * passed since the last scheduled return.
 */
package com.quaderel.gzyytbx.wxapi;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final WXPayEntryActivity activity;

    public RetryClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Worked example: if the last return was scheduled at 10000 ms and the tap comes at 12500
        // ms, the gap is 2500, which is not above 3000, so the tap is ignored.
        if(currentTime - activity.lastReturnTime > 3000
                && activity.backButton.getText().toString().equals("支付失败，正在返回。如未能返回请点击。")) {
            activity.scheduleAdvertReturn(1000);
        }
    }
}
