package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.task2.NamedThreadFactory;

/**
 * Runs the payment SDK's background jobs on a shared pool of "MspTaskHelper NEW #n" threads.
 */
public final class TaskExecutor {
    public static final ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory(1));

    public static void execute(Runnable task) {
        pool.execute(task);
    }
}
