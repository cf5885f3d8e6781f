package app.navigation;

import android.content.Context;

import amsy0dzx66c8fhr5.StatisticsHolder;
import app.logging.Logger;

/**
 * Reports a payment error event. Stand-in for the payment SDK's error upload: the event is only
 * written to the log.
 */
public final class ErrorReporter {
    public static void report(StatisticsHolder holder, Context context, String event) {
        Logger.log("mspl", "error " + event + " in " + context);
    }
}
