package amsy0dzx66c8fhr5;

import android.content.Context;

import app.navigation.Tid;

/**
 * Context of one payment call for the payment code's statistics: the calling context, the
 * recorder its events go to, and whether the pay screen was created and an error reported.
 */
public final class StatisticsHolder {
    public Context context;
    public Tid audioButton;
    public boolean created;
    public boolean errorReported;
}
