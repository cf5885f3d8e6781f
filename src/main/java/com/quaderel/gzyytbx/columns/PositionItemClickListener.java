/*
 * Item click listener that carries a position fixed by its constructor; on click it reads that
 * stored value, not the pos argument.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;
import android.widget.AdapterView;

public final class PositionItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Set once at construction, so every click sees the same value.
     */
    public final int position;

    public PositionItemClickListener(int position) {
        this.position = position;
    }

    private final void handleItemSelect(AdapterView<?> parent, View view, int pos, long id) {
    }

    private final void handleItemClick(AdapterView<?> parent, View view, int pos, long id) {
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        int selected = position;
    }
}
