/*
 * Sends one HTTP request on AsyncTask's background thread and hands the reply text to a
 * ResponseCallback on the main thread. The constructor fixes method 4, so doInBackground opens the
 * connection, applies options and headers through applyRequestOptions, and writes body as UTF-8.
 * It then reads the reply into an HttpResult kept in the result field. onPostExecute passes that
 * field, not doInBackground's null return, to the callback, and AsyncTask allows execute only once
 * per instance.
 */
package com.quaderel.gzyytbx.utilitis;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequestTask2 extends AsyncTask {
    // 1: GET, 2: POST, 3: GET with body, 4: POST with body
    public final int method;
    /**
     * Dereferenced in onPreExecute, so a null callback throws NullPointerException there before
     * any request is sent.
     */
    public final ResponseCallback callback;
    /**
     * Extra String headers; may be null, in which case only the defaults set in
     * applyRequestOptions are sent.
     */
    public final HashMap headers;
    public final String body;
    /**
     * Left null if the address is malformed; openConnection then throws inside the try, and the
     * callback gets an HttpResult whose text was never set.
     */
    public URL url;
    public HttpResult result;

    /**
     * Builds the address by passing urlString through MainApp.serverUrl and always selects method
     * 4.
     */
    public HttpRequestTask2(String urlString, HashMap headers, String body, ResponseCallback callback) {
        this.method = 4;
        this.headers = headers;
        this.body = body;
        try {
            this.url = new URL(com.quaderel.gzyytbx.application.MainApp.serverUrl(urlString));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        this.callback = callback;
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so onResult is not reached for
     * a cancelled request.
     */
    @Override
    public final void onCancelled(Object o) {
        o = (String) o;
        ResponseCallback cb = this.callback;
        cb.getClass();
    }

    /**
     * The four branches differ only in the verb and in whether body is written. Each keeps its
     * fresh HttpResult even when the request throws, and each disconnects in finally.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        URL url = this.url;
        switch (this.method) {
            case 1:
                HttpResult resp = new HttpResult(0);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    applyRequestOptions(conn, "GET");
                    conn.connect();
                    int code = conn.getResponseCode();
                    // Any status but 200, even another 2xx, is read from the error stream, so the
                    // server's error text still reaches the callback.
                    InputStream stream = (code == 200)
                            ? conn.getInputStream()
                            : conn.getErrorStream();
                    String encoding = conn.getHeaderField("Content-Encoding");
                    String text = BitmapUtils.readStreamAsString(stream, encoding);
                    resp.text = text;
                } catch (Exception e) {
                    // Connection, timeout and read failures are only logged; resp keeps whatever
                    // text was set before the throw.
                    e.printStackTrace();
                    String msg = e.getMessage();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                this.result = resp;
                break;
            case 2:
                resp = new HttpResult(0);
                conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    applyRequestOptions(conn, "POST");
                    conn.connect();
                    int code = conn.getResponseCode();
                    InputStream stream = (code == 200)
                            ? conn.getInputStream()
                            : conn.getErrorStream();
                    String encoding = conn.getHeaderField("Content-Encoding");
                    String text = BitmapUtils.readStreamAsString(stream, encoding);
                    resp.text = text;
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = e.getMessage();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                this.result = resp;
                break;
            case 3:
                String json = this.body;
                resp = new HttpResult(0);
                conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    applyRequestOptions(conn, "GET");
                    conn.connect();
                    // The body has to be written before getResponseCode, which completes the
                    // request and starts reading the reply.
                    OutputStream stream = conn.getOutputStream();
                    OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
                    writer.write(json);
                    writer.flush();
                    writer.close();
                    int code = conn.getResponseCode();
                    InputStream inputStream = (code == 200)
                            ? conn.getInputStream()
                            : conn.getErrorStream();
                    String encoding = conn.getHeaderField("Content-Encoding");
                    String text = BitmapUtils.readStreamAsString(inputStream, encoding);
                    resp.text = text;
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = e.getMessage();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                this.result = resp;
                break;
            case 4:
                json = this.body;
                resp = new HttpResult(0);
                conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    applyRequestOptions(conn, "POST");
                    conn.connect();
                    OutputStream stream = conn.getOutputStream();
                    OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
                    writer.write(json);
                    writer.flush();
                    writer.close();
                    int code = conn.getResponseCode();
                    InputStream inputStream = (code == 200)
                            ? conn.getInputStream()
                            : conn.getErrorStream();
                    String encoding = conn.getHeaderField("Content-Encoding");
                    String text = BitmapUtils.readStreamAsString(inputStream, encoding);
                    resp.text = text;
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = e.getMessage();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                this.result = resp;
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Reads the first progress value and checks that the callback exists; nothing is forwarded.
     */
    @Override
    public final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        int value = progress[0];
        ResponseCallback cb = this.callback;
        cb.getClass();
    }

    @Override
    public final void onPreExecute() {
        ResponseCallback cb = this.callback;
        cb.getClass();
    }

    /**
     * Must run before connect, since request properties cannot change after connecting. The
     * timeouts are 20000 ms, so 20 seconds each for connecting and for reading. Caller headers are
     * applied last, and setRequestProperty replaces an existing key, so a caller's Accept entry
     * overrides the default.
     */
    public final void applyRequestOptions(HttpURLConnection conn, String method) throws ProtocolException {
        conn.setRequestMethod(method);
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setRequestProperty("Accept", "*/*");
        conn.setDoOutput(true);
        conn.setDoInput(true);

        HashMap headers = this.headers;
        if (headers != null) {
            for (Object o : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * Runs on the main thread after doInBackground; its argument is always null, so the reply is
     * delivered from the result field.
     */
    @Override
    public final void onPostExecute(Object o) {
        o = (String) o;
        ResponseCallback cb = this.callback;
        cb.onResult(this.result);
    }
}
