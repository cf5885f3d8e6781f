/*
 * Callback run when a track ends; TrackCallback implements it.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

public interface TrackEndListener {
    void onTrackEnd();
}
