package com.quaderel.gzyytbx.columns.video;

/**
 * Callback interface for playback updates.
 */
public interface PlaybackUpdateCallback {
    /**
     * bufferPct is a percentage; currentPos and duration share one unit.
     */
    void onPlaybackUpdate(int currentPos, int duration, boolean isPlaying, boolean paused, int bufferPct);
}
