// Stand-in for the Alipay SDK's AuthTask: there is no Alipay app or gateway here, so sign-in always
// answers not signed in (resultStatus 4000, no auth code).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public final Activity a;

    public AuthTask(Activity activity) {
        a = activity;
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝不可用，未登录");
        result.put("result", "");
        return result;
    }

    // Dismisses the SDK's loading view; this stand-in shows none.
    public static void a(AuthTask task) {
    }
}
