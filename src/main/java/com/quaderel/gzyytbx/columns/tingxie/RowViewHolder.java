/*
 * Caches the views of one word row: the container, the frame, and the text views for word, pinyin,
 * text, index, number and meaning.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViewHolder {

    public LinearLayout container;
    public TextView wordView;
    public TextView pinyinView;
    public FrameLayout frame;
    public TextView textView;
    public TextView indexView;
    public TextView numberView;
    public TextView meaningView;
}
