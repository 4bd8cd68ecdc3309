/*
 * Declares the producer side: push a value, fail with an error, or complete.
 */
package app.async;

public interface Resolver<T> {
    Resolver<T> resolve();

    Resolver<T> reject(Throwable error);

    Resolver<T> setResult(T value);
}
