/*
 * Base for promise callbacks tied to one CachedQuery, where subclasses supply onSuccess. A failure
 * of any tracked request fails the whole query and clears its pending list. A finished request is
 * removed from that list.
 */
package app.chat.callback;

import app.async.Promise;

import app.query.CachedQuery;

public abstract class ResultHandler<T> implements Promise.ValueListener, Promise.ErrorListener, Promise.CompleteListener {
    public final CachedQuery session;

    public ResultHandler(CachedQuery session) {
        this.session = session;
    }

    @Override
    public void onError(Promise<?> promise, Throwable error) {
        CachedQuery query = session;
        query.result.setError(error);
        query.result.complete();
        query.pendingRequests.clear();
    }

    @Override
    public void onComplete(Promise<?> promise) {
        session.removeRequest(promise);
    }
}
