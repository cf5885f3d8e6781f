/*
 * Caches a row's title and lock overlay for MultiTypeAdapter recycling.
 */
package app.list.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder {

	public LinearLayout lockLayout;
	public TextView title;
	
}
