/*
 * Lazily creates one process-wide instance using double-checked locking on a volatile field.
 */
package app.task2;

import app.navigation.BaseSingleton;

import java.util.concurrent.Executors;

public final class TaskExecutorHolder extends BaseSingleton {

    public static volatile TaskExecutorHolder instance;
    public Object lock;

    public static TaskExecutorHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutorHolder.class) {
            if (instance == null) {
                // Fully set up before assignment to the volatile instance, so the unlocked check
                // never returns a half-built holder.
                TaskExecutorHolder holder = new TaskExecutorHolder();
                TaskExecutorHolder lockHolder = new TaskExecutorHolder();
                lockHolder.lock = new Object();
                // Builds a four-thread pool whose threads take disk-io naming.
                Executors.newFixedThreadPool(4, new NamedThreadFactory(0));
                holder.lock = lockHolder;
                instance = holder;
            }
        }
        return instance;
    }
}
