package com.quaderel.gzyytbx.utilitis;

/**
 * The reply of an HttpRequestTask2: text is the response body, left null when the request failed.
 */
public final class HttpResult {
    public final int kind;
    public String text;

    public HttpResult(int kind) {
        this.kind = kind;
    }
}
