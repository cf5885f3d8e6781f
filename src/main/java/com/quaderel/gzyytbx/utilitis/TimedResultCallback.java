/*
 * Callback that receives a path together with a long duration.
 */
package com.quaderel.gzyytbx.utilitis;

public interface TimedResultCallback {
    void onTimedResult(String path, long duration);
}
