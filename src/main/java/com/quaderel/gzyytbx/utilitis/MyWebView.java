package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the notes screen. A note's pictures are cached in the app's files folder and
 * linked as file:/// paths, so file access is turned on.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setAllowFileAccess(true);
    }
}
