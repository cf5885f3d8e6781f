// Stand-in for the Alipay SDK's PayTask: there is no Alipay app or gateway here, so every payment
// answers unpaid (resultStatus 4000, payment failed) and nothing is ever charged or confirmed.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public final Activity a;

    public PayTask(Activity activity) {
        a = activity;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝不可用，未支付");
        result.put("result", "");
        return result;
    }

    // The SDK's background step of a payment (statistics, order info): nothing to send here.
    public static void a(PayTask task, Object bizContext, String info) {
    }

    // No loading view is ever shown by this stand-in.
    public void dismissLoading() {
    }
}
