package convert;

import java.util.concurrent.Executor;

import app.async.Deferred;
import app.async.Promise;
import jobs.Job;

/**
 * Runs jobs on its executor and hands back a promise for each job's result. A job that throws
 * rejects its promise with that error.
 */
public class ResultConverter {
    public final Executor executor;

    public ResultConverter(Executor executor) {
        this.executor = executor;
    }

    public <T> Promise<T> submit(final Job<T> job) {
        final Deferred<T> deferred = new Deferred<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.execute(deferred);
                } catch (Throwable error) {
                    deferred.reject(error);
                }
            }
        });
        return deferred;
    }
}
