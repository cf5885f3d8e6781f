package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the payment pages hand back to the app (such as the tid), kept in the "PaymentSession"
 * preferences.
 */
public final class PaymentSession {
    public final SharedPreferences prefs;

    public PaymentSession(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PaymentSession of(Context context) {
        return new PaymentSession(context.getSharedPreferences("PaymentSession", 0));
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
