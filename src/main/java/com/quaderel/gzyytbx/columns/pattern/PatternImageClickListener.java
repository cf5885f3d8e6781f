/*
 * Forwards taps on the pattern image to the shared PlayClickListener, passing main.audioButton as
 * the view, so the image acts like a press of the audio button.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

public final class PatternImageClickListener implements View.OnClickListener {
    public final patternMain main;
    public final PlayClickListener playListener;

    public PatternImageClickListener(patternMain main, PlayClickListener playClickListener) {
        this.main = main;
        this.playListener = playClickListener;
    }

    @Override
    public void onClick(View view) {
        this.playListener.onClick(this.main.audioButton);
    }
}
