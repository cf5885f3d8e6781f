/*
 * Declares the hook through which HttpRequestTask2 hands its HttpResult back on the main thread.
 */
package com.quaderel.gzyytbx.utilitis;

public interface ResponseCallback {

    // -------------------------------------------------------------
    // AsyncTask 获取返回文本
    // -------------------------------------------------------------
    void onResult(HttpResult response);
}
