/*
 * Forwards an error from the awaited promise into the result promise, so the result fails with the
 * same throwable.
 */
package app.article2;

import app.async.Deferred;
import app.async.Promise;

public class FailureCallback implements Promise.ErrorListener {

    public final Deferred result;

    public FailureCallback(ArticleDetailsMapper mapper, Deferred result) {

        this.result = result;
    }

    @Override
    public void onError(Promise<?> promise, Throwable e) {

        result.setError(e);
    }
}
