package executor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks given to one instance one after another, in the order they were given, off the
 * main thread. Instances share a cached pool of threads, so an idle instance holds no thread.
 */
public class SerialExecutor implements Executor {
    static final ExecutorService POOL = Executors.newCachedThreadPool();

    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    Runnable active;

    @Override
    public synchronized void execute(final Runnable task) {
        tasks.offer(() -> {
            try {
                task.run();
            } finally {
                scheduleNext();
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    /** Drops the tasks not started yet; the running one finishes. */
    public synchronized void clear() {
        tasks.clear();
    }

    synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            POOL.execute(active);
        }
    }
}
