/*
 * Plain holder of references to one word item's text views, audio icons, image views and
 * play-record icon; it has no behavior of its own.
 */
package com.quaderel.gzyytbx.columns.word;

import android.widget.ImageView;
import android.widget.TextView;

public final class WordViewHolder {
    public TextView textView0;
    public ImageView audioIcon0;
    public TextView textView1;
    public ImageView audioIcon1;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView playRecordIcon;
}
