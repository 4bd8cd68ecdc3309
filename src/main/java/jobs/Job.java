package jobs;

import app.async.Resolver;

/**
 * Work run on an executor that reports its result, its end or its error to the resolver.
 */
public interface Job<T> {
    void execute(Resolver<T> resolver);
}
