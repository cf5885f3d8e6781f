/*
 * Holds the views of one word item together in public fields. It has no behaviour, so the code
 * that fills it decides which fields are set.
 */
package com.quaderel.gzyytbx.columns.word;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class WordItemViews {
	public FrameLayout container;
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView countView;
	public ProgressBar progressBar;

	public TextView valueView;
	public TextView statusView;
	public TextView detailView;
	public ImageView thumbView;
}
