/*
 * Names each new thread from a shared atomic counter, so concurrent calls get distinct numbers.
 * Mode 0 gives arch_disk_io_N; any other mode logs a fixed line and gives MspTaskHelper NEW #N.
 */
package app.task2;

import app.logging.Logger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger counter;
    public final int mode;

    public NamedThreadFactory(int mode) {
        this.mode = mode;
        switch (mode) {
            // Mode 1 counts from 1, so its first thread is MspTaskHelper NEW #1; other modes start
            // at 0.
            case 1:
                counter = new AtomicInteger(1);
                return;
            default:
                counter = new AtomicInteger(0);
                return;
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger i = counter;
        switch (mode) {
            case 0:
                Thread thread = new Thread(runnable);
                thread.setName(String.format("arch_disk_io_%d", new Object[]{Integer.valueOf(i.getAndIncrement())}));
                return thread;
            default:
                Logger.log("TaskHelper", "newThread create coreSize=4 kat=2");
                return new Thread(runnable, "MspTaskHelper NEW #" + i.getAndIncrement());
        }
    }
}
