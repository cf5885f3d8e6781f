package app.config;

/**
 * Work run on another thread while the caller waits on a condition variable.
 */
public interface PendingTask {
    void run();
}
