package app.fetch;

import app.async.Resolver;
import jobs.Job;

/**
 * Loads one piece of data and hands it, its end or its error to the resolver; run as a job on an
 * executor (convert.ResultConverter.submit).
 */
public interface DataFetcher<T> extends Job<T> {
    void fetch(Resolver<T> resolver);

    @Override
    default void execute(Resolver<T> resolver) {
        fetch(resolver);
    }
}
