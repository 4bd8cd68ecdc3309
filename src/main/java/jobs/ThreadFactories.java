package jobs;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factories for the app's background executors.
 */
public final class ThreadFactories {

    private ThreadFactories() {
    }

    /** Makes daemon threads, numbered in the order they are made. */
    public static ThreadFactory create() {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "worker-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
