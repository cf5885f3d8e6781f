// Stand-in for the Alipay SDK's cashier container (com.alipay.sdk.m.c0.d), in the form the app's
// pieces of it use: a FrameLayout in an activity showing the current web view (e). No cashier page
// is ever served here; the stand-in PayTask does not open it.
package com.alipay.sdk.m.c0;

import android.app.Activity;
import android.widget.FrameLayout;

import app.pay.DialogButtonHandler;

public class d extends FrameLayout implements DialogButtonHandler {
    public final Activity 〇8〇O0〇;
    // Set while a view change is animating.
    public boolean knmpc7i;
    // The web view now shown.
    public e 晡暏媒墲;
    // The statistics of the payment this cashier shows.
    public amsy0dzx66c8fhr5.StatisticsHolder 鮉綱熙;

    public d(Activity activity) {
        super(activity);
        〇8〇O0〇 = activity;
    }

    // Back button: leaves the cashier.
    public synchronized void pmrq6wtlbm31w3ut() {
        〇8〇O0〇.finish();
    }

    // Refresh button: reloads the page of the given web view.
    public synchronized void 〇808〇o0(e view) {
        view.webView.reload();
    }
}
