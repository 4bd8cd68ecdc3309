package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's executors: background runs work off the main thread, one task after another.
 */
public final class AppExecutors {

    public static final Executor background = Executors.newSingleThreadExecutor();

    private AppExecutors() {
    }
}
