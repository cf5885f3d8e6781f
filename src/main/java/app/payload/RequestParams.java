/*
 * Mutable bag of request fields: routing, body, signing values and device ids, plus an encryption
 * flag.
 */
package app.payload;

public final class RequestParams {
    public String body;
    public String content;
    public boolean encrypted;
    public String host;
    public String method;
    public String path;
    public String apdid;
    public String sign;
    public String signature;
    public String timestamp;
    public String utdid;
}
