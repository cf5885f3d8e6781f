/*
 * Hands each WebView download URL to whichever app views it, rather than downloading in place;
 * failures, such as no matching app, are silently dropped.
 */
package app.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public final class DownloadLauncher implements DownloadListener {
    public final Context context;

    public DownloadLauncher(Context context) {
        this.context = context;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed when the context is not an
            // Activity.
            intent.setFlags(268435456);
            this.context.startActivity(intent);
        } catch (Throwable th) {
        }
    }
}
