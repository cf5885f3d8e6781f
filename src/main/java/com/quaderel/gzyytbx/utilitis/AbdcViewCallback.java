package com.quaderel.gzyytbx.utilitis;

/**
 * Callback of a download (BackgroundTask kind 0): progress in percent while the file comes in,
 * then the result, which is the file path on success or a text starting with "ERR_".
 */
public interface AbdcViewCallback {
    void onProgress(Integer... progress);

    void onResult(String result);
}
