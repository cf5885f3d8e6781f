/*
 * Caps a TextView's height after its first layout pass and makes it scrollable when its text is
 * taller than a share of MainApp.screenHeight. The share is 30% in mode 0 and 60% in any other
 * mode.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quaderel.gzyytbx.application.MainApp;

public final class DescriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int mode;
    public final TextView view;

    public DescriptionLayoutListener(TextView view, int mode) {
        super();

        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0: {
                // Removing itself first makes the check run once; otherwise the setHeight below
                // would start another layout pass and call this again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int height = view.getMeasuredHeight();
                // Mode 0 caps the height at 30% of MainApp.screenHeight. For example, 1001 * 0.3 =
                // 300.3, which truncates to 300, so a 450px text is cut to 300px.
                final int border = (int) (MainApp.screenHeight * 0.3);

                // Text at or below the cap keeps its measured height and its movement method.
                if (height > border) {
                    view.setHeight(border);
                    // LinkMovementMethod lets the cut-off text scroll by touch inside the capped
                    // height, and it also makes links clickable.
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            }
            default: {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int height = view.getMeasuredHeight();
                // Other modes use 60%: with screenHeight 1001, 600.6 truncates to 600, so a 450px
                // text keeps its height.
                int border = (int) (MainApp.screenHeight * 0.6);

                if (height > border) {
                    view.setHeight(border);
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            }
        }
    }
}
