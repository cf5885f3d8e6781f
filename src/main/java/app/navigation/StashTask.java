/*
 * Runnable that carries one statistic entry to a worker thread and saves it there through
 * BaseSingleton, logging any Throwable instead of letting it escape the task.
 */
package app.navigation;

import android.content.Context;

import app.logging.Logger;
import amsy0dzx66c8fhr5.StatisticsHolder;

public final class StashTask implements Runnable {

    /**
     * Always 0 from the shown constructor, so run always performs the save.
     */
    public final int state;
    public final Object target; // Context
    public final Object holder; // StatisticsHolder
    public final Object extra;  // category
    public final Object value;  // event

    /** Stashes a statistic entry when run. */
    public StashTask(StatisticsHolder holder, Context ctx, String category, String event) {
        this.state = 0;
        this.target = ctx;
        this.holder = holder;
        this.extra = category;
        this.value = event;
    }

    @Override
    public final void run() {
        // The fields are stored as Object and cast back here, so they must hold a Context, a
        // StatisticsHolder and Strings.
        if (state == 0) {
            try {
                Context ctx = (Context)target;
                StatisticsHolder holder = (StatisticsHolder)this.holder;
                BaseSingleton.save(ctx, holder.audioButton.resolve((String)extra), (String)value);
            } catch (Throwable t) {
                Logger.error(t);
            }
        }
    }
}
