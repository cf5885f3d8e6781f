/*
 * Holds the two text views and the icon of one track row.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.widget.ImageView;
import android.widget.TextView;

public final class TrackItemHolder {
	public TextView titleText;
	public TextView subtitleText;
	public ImageView icon;
}
