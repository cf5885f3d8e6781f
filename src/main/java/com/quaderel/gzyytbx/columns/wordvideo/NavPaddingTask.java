package com.quaderel.gzyytbx.columns.wordvideo;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaderel.gzyytbx.R;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Runs one of two jobs chosen by mode. Mode 0 pads the video root of a FilmPlayPortrait host by
 * the navigation bar height, and any other mode passes payload as a Typeface to host as a
 * ResourcesCompat.FontCallback. If host and payload don't fit the mode, the casts throw
 * ClassCastException.
 */
public final class NavPaddingTask implements Runnable {
    public final int mode;
    public final Object host;
    public final Object payload;

    public NavPaddingTask(Object host, Object payload, int mode) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object host = this.host;
        switch (this.mode) {
            default:
                ((ResourcesCompat.FontCallback) host).onFontRetrieved(((Typeface) payload));
                return;
            case 0: {
                int i = FilmPlayPortrait.DEFAULT_INT;
                FilmPlayPortrait activity = (FilmPlayPortrait) host;
                View view = (View) payload;
                WindowInsetsCompat windowInsets;
                // The root insets of the content view; null before it is attached.
                windowInsets = ViewCompat.getRootWindowInsets(view);
                int navHeight;
                // With no insets there is no bottom padding.
                if (windowInsets == null) {
                    navHeight = 0;
                } else {
                    // the bottom system window inset is the navigation bar
                    navHeight = windowInsets.getSystemWindowInsetBottom();
                }
                Log.d("NavHeight", "当前导航栏高度：" + navHeight + "px");
                RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.videorootview);
                // Only the bottom padding is replaced; left, top and right keep their values, so
                // running this again just resets bottom to the current height.
                relativeLayout.setPadding(relativeLayout.getPaddingLeft(), relativeLayout.getPaddingTop(), relativeLayout.getPaddingRight(), navHeight);
            }
        }
    }
}
