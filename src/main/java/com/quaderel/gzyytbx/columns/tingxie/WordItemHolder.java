/*
 * References to one word row's number, title and play icon views.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.widget.ImageView;
import android.widget.TextView;

// 单词列表项的 ViewHolder
public final class WordItemHolder {
    public TextView indexText;
    public TextView titleText;
    public ImageView playIcon;
}
