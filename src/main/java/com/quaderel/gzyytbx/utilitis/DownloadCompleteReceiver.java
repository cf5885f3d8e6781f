package com.quaderel.gzyytbx.utilitis;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

/**
 * Registered by FileDownloader.start: when its download completes successfully, hands the saved
 * file's path (and the download id) to the downloader's listener. Other downloads are ignored.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final FileDownloader downloader;

    public DownloadCompleteReceiver(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id != downloader.downloadId) return;
        downloader.context.unregisterReceiver(this);
        Cursor cursor = downloader.downloadManager.query(new DownloadManager.Query().setFilterById(id));
        boolean done = cursor.moveToFirst()
                && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        cursor.close();
        if (done && downloader.listener != null) {
            downloader.listener.onTimedResult(downloader.filePath, id);
        }
    }
}
