/*
 * Shared state for one login progress dialog: the activity that shows it, the dialog that
 * DialogRunnable creates on first show, and a main-looper type-0 AlipayHandler whose messages
 * dismiss it.
 */
package app.pay;

import android.app.Activity;
import android.os.Looper;

public final class LoginDialogHost {
    public final Activity activity;
    public LoginProgressDialog dialog;
    public final AlipayHandler handler = new AlipayHandler(this, Looper.getMainLooper(), 0);
    public final String url;

    public LoginDialogHost(Activity activity, String str) {
        this.activity = activity;
        this.url = str;
    }
}
