package com.quaderel.gzyytbx.utilitis;

/**
 * Either delivers a loaded Letter or reports that the source was dismissed.
 */
public interface ResultListener {
    void onDataLoaded(Letter letter);
    void onDismissed();

    // Called before the request starts and as it progresses; most listeners need neither.
    default void onStartLoad() {
    }

    default void onInProgress(int progress) {
    }
}
