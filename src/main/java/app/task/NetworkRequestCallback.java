package app.task;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import app.tasks.TaskExecutor;
import java.util.HashMap;
import app.logging.Logger;

/**
 * Callback for ConnectivityManager that, once a cellular network is available, sends the HTTP request
 * over that network.
 */
public final class NetworkRequestCallback extends ConnectivityManager.NetworkCallback {
    public final ChinaMobileBridge bridge;
    public final String url;
    public final HashMap headers;
    public final ConnectivityManager connectivityManager;
    public final String method;
    public final String body;

    public NetworkRequestCallback(ChinaMobileBridge bridge, ConnectivityManager connectivityManager,
                                  String url, String method,
                                  HashMap headers, String body) {
        super();
        this.bridge = bridge;
        this.connectivityManager = connectivityManager;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Sends the request only if the available network has the cellular transport; otherwise it
     * only logs. Any exception here, including a failed capabilities lookup, is logged and
     * swallowed, so no request is sent.
     */
    @Override
    public void onAvailable(Network network) {
        Logger.log("mspl", "AlipayChinaMobileBridge checkNetworkAndRequest onAvailable");
        try {
            NetworkCapabilities networkCapabilities;
            networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
            // transport 0 is cellular
            if (networkCapabilities.hasTransport(0)) {
                // The hub goes to the task, which runs it after the request whether it succeeded
                // or failed.
                DispatchRunnable callback = new DispatchRunnable(this, this, 1, false);
                Logger.log("mspl", "AlipayChinaMobileBridge sendNetworkAsync");
                // The HTTP work is handed to the executor instead of running inside this callback.
                TaskExecutor.execute(new HttpRequestTask(this.bridge, network, this.url, this.method,
                    this.headers, this.body, callback));
            } else {
                Logger.log("mspl", "AlipayChinaMobileBridge sendNetworkByWifiBridge net error ");
            }
        }
        catch(Throwable ex) {
            Logger.error(ex);
        }
    }
}
