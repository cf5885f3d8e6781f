package com.quaderel.gzyytbx.utilitis;

/**
 * Either delivers a loaded Letter or reports that the source was dismissed.
 */
public interface ResultListener {
    void onDataLoaded(Letter letter);
    void onDismissed();
}
