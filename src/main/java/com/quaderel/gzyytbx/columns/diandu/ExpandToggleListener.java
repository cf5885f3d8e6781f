/*
 * Toggles a target layout between shown and GONE and switches DianduMain's hiddenToggle icon to
 * match, showing ic_less when the layout is visible and ic_more when it is hidden.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.view.View;
import android.widget.LinearLayout;

import com.quaderel.gzyytbx.R;

public final class ExpandToggleListener implements View.OnClickListener {
    public final DianduMain parent;
    public final LinearLayout targetLayout;

    public ExpandToggleListener(DianduMain parent, LinearLayout targetLayout) {
        this.parent = parent;
        this.targetLayout = targetLayout;
    }

    @Override
    public void onClick(View v) {
        LinearLayout layout = this.targetLayout;
        DianduMain parent = this.parent;
        // Only VISIBLE counts as open. An INVISIBLE layout is treated as closed and becomes
        // VISIBLE on the next click.
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            parent.hiddenToggle.setImageResource(R.drawable.ic_more);
        } else {
            layout.setVisibility(View.VISIBLE);
            parent.hiddenToggle.setImageResource(R.drawable.ic_less);
        }
    }
}
