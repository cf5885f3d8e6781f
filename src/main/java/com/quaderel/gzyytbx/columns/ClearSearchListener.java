/*
 * Clicking empties the host's search text and hides both the clear button and the split view,
 * returning the search area to its empty state.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

public final class ClearSearchListener implements View.OnClickListener {
	public final Dictionary host;

	public ClearSearchListener(Dictionary owner) {
		host = owner;
	}
	@Override
	public void onClick(View v) {
        host.edInput.setText("");
        host.btClear.setVisibility(View.GONE);
        host.vvSplit.setVisibility(View.GONE);
	}

}
