/*
 * Plain holder for one list row's cover image view and five text views; it has no behavior of its
 * own.
 */
package com.quaderel.gzyytbx.columns;

import android.widget.ImageView;
import android.widget.TextView;

public final class AddWordClickListener2 {

    public ImageView coverView;
    public TextView nameView;
    public TextView priceView;
    public TextView countView;
    public TextView authorView;
    public TextView descView;

}
