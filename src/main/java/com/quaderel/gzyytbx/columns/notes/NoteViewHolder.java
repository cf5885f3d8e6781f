/*
 * Holds the index, title, subtitle and thumbnail views of one note list row.
 */
package com.quaderel.gzyytbx.columns.notes;

import android.widget.ImageView;
import android.widget.TextView;

public final class NoteViewHolder {

    public TextView indexView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbView;
}
