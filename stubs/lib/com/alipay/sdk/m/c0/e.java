// Stand-in for the Alipay SDK's cashier web view (com.alipay.sdk.m.c0.e), in the form the app's
// pieces of it use: a LinearLayout holding a WebView, with its two title-bar buttons and their
// listener. No cashier page is ever served here; the stand-in PayTask does not open it.
package com.alipay.sdk.m.c0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.pay.DialogButtonHandler;

public class e extends LinearLayout {
    public static Handler iLI丨lL1丨 = new Handler(Looper.getMainLooper());
    // Back and refresh buttons of the title bar, and who handles them.
    public View 〇8〇O0〇;
    public View tmki8ab0a7a12yx;
    public DialogButtonHandler pmrq6wtlbm31w3ut;
    public final WebView webView;

    public e(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }

    // Loads a page or runs a "javascript:" URL in the web view.
    public void 〇8〇O0〇(String url) {
        webView.loadUrl(url);
    }

    // Releases the web view once the view has left the screen.
    public void l丨I1() {
        removeAllViews();
        webView.destroy();
    }
}
