/*
 * Holds one list item's views: a cover image, four text labels, a play icon and a container frame.
 * It has no behavior of its own.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
	public ImageView coverImage;
	public TextView nameText;
	public TextView subText;
	public TextView countText;
	public TextView statusText;
	public ImageView playIcon;
	public FrameLayout container;
}
