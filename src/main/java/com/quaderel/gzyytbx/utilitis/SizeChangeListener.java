package com.quaderel.gzyytbx.utilitis;

public interface SizeChangeListener {
    /**
     * The choice made in a dialog comes first (e.g. 1 for OK), then the code of the dialog.
     */
    void onSizeChanged(int previousWidth, int currentWidth);
}
