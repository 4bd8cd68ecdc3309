/*
 * Deferred whose settling methods each delegate to the superclass and return this, so calls can be
 * chained through either the Resolver or the Deferred type.
 */
package app.support;

import app.async.Deferred;
import app.async.Resolver;

public class ResultTask<T> extends Deferred<T> {
    @Override
    public Resolver resolve() {
        // Resolving completes without a value; setResult is what supplies one.
        super.complete();
        return this;
    }

    @Override
    public Resolver reject(Throwable error) {
        super.setError(error);
        return this;
    }

    @Override
    public Deferred<T> complete() {
        super.complete();
        return this;
    }

    @Override
    public Resolver setResult(Object result) {
        // The cast is unchecked, so a result of the wrong type is not caught here.
        super.setValue((T) result);
        return this;
    }

    @Override
    public Deferred<T> setError(Throwable error) {
        super.setError(error);
        return this;
    }

    @Override
    public Deferred<T> setValue(T value) {
        super.setValue(value);
        return this;
    }
}
