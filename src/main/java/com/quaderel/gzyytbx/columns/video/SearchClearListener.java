/*
 * Empties the owner's search input and hides its clear button and splitView, using GONE so neither
 * keeps its layout space.
 */
package com.quaderel.gzyytbx.columns.video;

import android.view.View;

public final class SearchClearListener implements View.OnClickListener {
    public final findVideo owner;

    public SearchClearListener(findVideo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        findVideo fv = owner;
        fv.inputEdit.setText("");
        fv.clearButton.setVisibility(View.GONE);
        fv.splitView.setVisibility(View.GONE);
    }
}
