package app.task;

import amsy0dzx66c8fhr5.StatisticsHolder;

/**
 * Checks, after a payment screen was asked for, that it was created; extra is the payment's
 * report holder.
 */
public final class AddWordClickListener {
    public StatisticsHolder extra;
}
