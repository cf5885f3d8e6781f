/*
 * Queues a download of a server file through the system DownloadManager into the app's external
 * Downloads folder and listens for the completion broadcast. start builds the request from the
 * server URL, records the target path in filePath and enqueues the request. It then registers the
 * receiver for DOWNLOAD_COMPLETE and returns the download id.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import receivercompat.ReceiverApi26;
import receivercompat.ReceiverApi33;
import versioncompat.VersionUtils;

public final class FileDownloader {
    public final Context context;
    public final String url;
    public final String fileName;
    public DownloadManager downloadManager;
    public long downloadId;
    public String filePath;
    /**
     * Built with this downloader as its argument and registered by start for the DOWNLOAD_COMPLETE
     * action.
     */
    public final BroadcastReceiver receiver = new DownloadCompleteReceiver(this);
    public TimedResultCallback listener;

    public FileDownloader(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    public final long start() {
        // The stored url goes through MainApp.serverUrl before parsing, so url holds the value
        // that function expects, not necessarily a full address.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(com.quaderel.gzyytbx.application.MainApp.serverUrl(this.url)));
        request.setAllowedOverRoaming(true);
        request.setNotificationVisibility(2);
        // setVisibleInDownloadsUi only has an effect before API 29, so newer systems skip the
        // call.
        if (Build.VERSION.SDK_INT < 29) {
            request.setVisibleInDownloadsUi(false);
        }
        File outputFile = new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        request.setDestinationUri(Uri.fromFile(outputFile));
        // filePath is set on every call, even when no download manager is available and nothing is
        // queued.
        filePath = outputFile.getAbsolutePath();
        // The manager is fetched once and reused; if it is unavailable nothing is queued and
        // downloadId keeps its previous value, 0 on a first call.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }
        BroadcastReceiver receiver = this.receiver;
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        boolean flag = VersionUtils.supportsNewReceiverApi();
        Context context = this.context;
        // Registration uses the helper for the newest receiver API, then the API 26 helper, and
        // falls back to plain registerReceiver on older systems.
        if (flag) {
            ReceiverApi33.register(context, receiver, intentFilter, null, null, 2);
        } else if (Build.VERSION.SDK_INT >= 26) {
            ReceiverApi26.register(context, receiver, intentFilter, null, null, 2);
        } else {
            context.registerReceiver(receiver, intentFilter, null, null);
        }

        return downloadId;
    }
}
