package app.data;

import android.app.Activity;

import amsy0dzx66c8fhr5.StatisticsHolder;

/**
 * Starts the activity that a payment scheme opens, for the given payment's statistics. When the
 * start fails, result becomes "scheme_failed" and the thread waiting for it is woken.
 */
public final class SchemeLauncher {
    public Activity activity;
    public StatisticsHolder bizContext;
    public String result;
}
