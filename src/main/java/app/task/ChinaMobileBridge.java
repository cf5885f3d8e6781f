package app.task;

import java.lang.ref.WeakReference;

import amsy0dzx66c8fhr5.StatisticsHolder;

/**
 * The payment SDK's bridge for a request that must go over the cellular network: it keeps the
 * payment's report holder and receives the reply text.
 */
public final class ChinaMobileBridge {
    public final WeakReference<StatisticsHolder> statisticsRef;
    public String response;

    public ChinaMobileBridge(StatisticsHolder statistics) {
        this.statisticsRef = new WeakReference<>(statistics);
    }

    public static void handleResponse(ChinaMobileBridge bridge, String text) {
        bridge.response = text;
    }
}
