package device;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import amsy0dzx66c8fhr5.StatisticsHolder;
import app.device.ResultFilter;
import app.navigation.FontLoader;

/**
 * Runs a device lookup on its own thread within a time limit and keeps an accepted result under
 * its key for the given time.
 */
public final class DeviceExecutor {
    // key to {result, time in ms until which it may be reused}
    public static final ConcurrentHashMap pool = new ConcurrentHashMap();

    /**
     * Returns the kept result of key while it is fresh and caching is asked for; otherwise runs
     * task, waiting at most timeout. A result the filter refuses, a failure and a timeout give
     * null (failures are logged on holder).
     */
    public static Object execute(int key, long keepTime, TimeUnit keepUnit, ResultFilter filter, Callable task,
                                 boolean cache, long timeout, TimeUnit timeoutUnit, StatisticsHolder holder, boolean background) {
        Object[] kept = (Object[]) pool.get(key);
        if (cache && kept != null && (Long) kept[1] > System.currentTimeMillis()) {
            return kept[0];
        }
        Object result = null;
        FutureTask future = null;
        try {
            future = new FutureTask(task);
            Thread thread = new Thread(future, "DeviceExecutor");
            thread.setDaemon(background);
            thread.start();
            result = future.get(timeout, timeoutUnit);
        } catch (Throwable th) {
            if (future != null) {
                future.cancel(true);
            }
            FontLoader.logEvent(holder, "third", "DeviceExecutorEx", th.getClass().getName());
        }
        if (!Boolean.TRUE.equals(filter.check(result))) {
            return null;
        }
        if (cache && result != null) {
            pool.put(key, new Object[]{result, System.currentTimeMillis() + keepUnit.toMillis(keepTime)});
        }
        return result;
    }
}
