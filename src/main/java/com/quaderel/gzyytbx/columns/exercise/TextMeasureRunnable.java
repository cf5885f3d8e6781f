/*
 * Runnable work for an exerType6 screen, chosen by mode. Mode 0 records the drag layout's height
 * in score and its width in answered, which are 0 until the layout has been measured. Any other
 * mode takes the first answer view's text size as maxTextSize, then runs fitTextSize on every
 * answer view.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.widget.TextView;

public final class TextMeasureRunnable implements Runnable {
    public final int mode;
    public final exerType6 owner;

    public TextMeasureRunnable(exerType6 host, int mode) {
        owner = host;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
            {
                exerType6 fragment = owner;
                fragment.score = fragment.dragLayout.getHeight();
                fragment.answered = fragment.dragLayout.getWidth();
                break;
            }
            default:
            {
                exerType6 fragment = owner;

                int itemCount = fragment.answerViews.size();
                // 以第一个文本的字号作为基准
                if (itemCount > 0)
                    fragment.maxTextSize = ((TextView) fragment.answerViews.get(0)).getTextSize();

                for (int i = 0; i < itemCount; i++) {
                    fragment.fitTextSize((TextView) fragment.answerViews.get(i));
                }
            }
        }
    }
}
