package com.quaderel.gzyytbx.utilitis;

public interface SizeChangeListener {
    /**
     * The width before a change comes first, then the width after it.
     */
    void onSizeChanged(int previousWidth, int currentWidth);
}
