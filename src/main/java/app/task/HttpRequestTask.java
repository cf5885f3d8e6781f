package app.task;

import android.net.Network;
import android.text.TextUtils;
import amsy0dzx66c8fhr5.StatisticsHolder;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Set;
import javax.net.ssl.HttpsURLConnection;
import app.logging.Logger;
import app.navigation.FontLoader;

/**
 * Task for sending asynchronous network requests using HttpsURLConnection.
 */
public final class HttpRequestTask implements Runnable {
    public final ChinaMobileBridge bridge;
    public final Network network;
    public final String url;
    public final String method;
    public final String body;
    public final HashMap headers;
    public final DispatchRunnable callback;

    public HttpRequestTask(ChinaMobileBridge bridge, Network network, String url, String method, HashMap headers_arg, String body_arg, DispatchRunnable callback) {
        super();
        this.bridge = bridge;
        this.network = network;
        this.url = url;
        this.method = method;
        this.headers = headers_arg;
        this.body = body_arg;
        this.callback = callback;
    }

    /**
     * The connection is opened through the given Network, so the request uses that network rather
     * than the default route. Each response line gets "\n" appended, so non-empty text passed to
     * handleResponse ends with a newline.
     */
    @Override
    public void run() {
        StringBuilder response = new StringBuilder();
        HttpsURLConnection httpsURLConnection = null;
        OutputStream outputStream = null;
        BufferedReader reader = null;
        try {
            // The cast needs an https URL; any other scheme throws, and the catch below handles
            // it.
            httpsURLConnection = (HttpsURLConnection)this.network.openConnection(new URL(this.url));
            httpsURLConnection.setRequestMethod(this.method.toUpperCase());
            // Connect and read each time out after 5000 ms.
            httpsURLConnection.setConnectTimeout(5000);
            httpsURLConnection.setReadTimeout(5000);
            for(String key : (Set<String>) this.headers.keySet()) {
                httpsURLConnection.setRequestProperty(key, (String)this.headers.get(key));
            }

            // Only POST writes the body, encoded as UTF-8. For other methods the body is ignored.
            if(TextUtils.equals("POST", this.method.toUpperCase())) {
                outputStream = httpsURLConnection.getOutputStream();
                outputStream.write(this.body.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            }

            // No charset is given, so the platform default decodes the response.
            reader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));

            while(true) {
                String line = reader.readLine();
                if(line == null) {
                    break;
                }

                response.append(line).append("\n");
            }

            ChinaMobileBridge.handleResponse(this.bridge, response.toString());
        } catch(Throwable error) {
            Logger.error(error);
            // If get() returns null, the error is only logged and no statistics event is recorded.
            StatisticsHolder statistics = (StatisticsHolder) this.bridge.statisticsRef.get();
            if (statistics != null) {
                FontLoader.logEvent(statistics, "biz", "AlipayChinaMobileBridge", "sendNetworkAsyncError");
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch(IOException closeError) {
                    Logger.error(closeError);
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch(IOException closeError) {
                    Logger.error(closeError);
                }
            }

            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        // Runs after cleanup on both the success and the failure path. An exception it throws is
        // not caught here.
        this.callback.run();
    }
}
