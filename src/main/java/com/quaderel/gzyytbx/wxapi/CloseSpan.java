/*
 * A clickable text span, drawn blue and underlined, that finishes the WXEntryActivity it was built
 * with when the user taps it.
 */
package com.quaderel.gzyytbx.wxapi;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class CloseSpan extends ClickableSpan {

    public final WXEntryActivity activity;

    public CloseSpan(WXEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base style is applied first, so the colour and underline set next replace the
        // default link look.
        super.updateDrawState(ds);
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }
}
