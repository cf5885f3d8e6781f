/*
 * Runs the splash screen's two scheduled jobs. Mode 0 closes the splash and starts the Advert
 * activity. It passes hasadv as 1 only when ads are enabled, nothing is purchased, the login count
 * has reached the LogTimes threshold from the settings extras, and index records exist and are not
 * empty. Any other mode polls the download tracked by the activity's FileDownloader and updates
 * the progress bar and text. It reposts itself every 200 ms until a row reaches 100%.
 */
package app.stats;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;

import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.FileDownloader;

import java.util.Locale;

public final class SplashTask implements Runnable {

    public final int mode;
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final String logTimesValue;
                final int logTimes;
                // A missing or null LogTimes entry gives a threshold of 0, so the login-count
                // check then always passes. A non-numeric value makes parseInt throw
                // NumberFormatException.
                if (MainApp.settings.extras.containsKey("LogTimes")
                        && (logTimesValue = (String) MainApp.settings.extras.get("LogTimes")) != null) {
                    logTimes = Integer.parseInt(logTimesValue);
                } else logTimes = 0;
                activity.finish();
                final Intent intent = new Intent(activity, Advert.class);
                final boolean condition = !MainApp.adsDisabled && !MainApp.session.purchased
                    && MainApp.settings.logCount >= logTimes && MainApp.settings.indexRecords != null;
                // && binds tighter than ?:, and condition already requires indexRecords to be
                // non-null, so size() is only reached once indexRecords is known to be non-null.
                intent.putExtra("hasadv", condition && MainApp.settings.indexRecords.size() > 0 ? 1 : 0);
                activity.startActivity(intent);
                break;
            default:
                final FileDownloader downloader = activity.downloader;
                final DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloader.downloadId);
                Cursor cursor = downloader.downloadManager.query(query);

                boolean f = false;
                if (cursor.moveToFirst()) {
                    for (;;) {
                        int totalBytes = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        int downloadBytes = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        // Percentage from the byte counts: 512 of 2048 bytes gives 25. A total of
                        // 0 or less shows 0, which avoids division by zero.
                        int progress = cursor.getLong(totalBytes) > 0 ? (int) (100 * cursor.getLong(downloadBytes) / cursor.getLong(totalBytes)) : 0;
                        activity.progressBar.setProgress(progress);
                        activity.progressText.setText(String.format(Locale.CHINESE, "进度：%d%%", progress));
                        // f records whether any row reached 100, and only that stops the polling.
                        if (progress == 100) f = true;
                        if (cursor.isLast()) break;
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                // An empty cursor or an unfinished download schedules the next poll in 200 ms.
                if (!f) activity.handler.postDelayed(this, 200L);
                break;
        }
    }
}
