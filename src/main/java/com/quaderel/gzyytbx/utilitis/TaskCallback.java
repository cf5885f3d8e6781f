package com.quaderel.gzyytbx.utilitis;

/**
 * Told when a payment or authorisation task no longer needs its progress shown.
 */
public interface TaskCallback {
    void dismissProgress();
}
