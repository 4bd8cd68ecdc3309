package app.query;

import app.async.Deferred;
import app.async.Promise;
import remote.QueryContext;
import common.model.ToggleState;
import storage.CaseContext;
import tasks.PromiseSource;

/**
 * Base implementation for Queries.
 */
public abstract class BaseQuery<S extends ToggleState, T> implements PromiseSource<T> {

    /** The request itself. */
    public final Deferred<T> result = new Deferred<>();

    /** The settings for the operation. */
    public final S settings;

    /** The databases with which to store/read results. */
    public final CaseContext db;

    /** The source from which to read data if online. */
    public final QueryContext source;

    /** Constructs the query with values to initialize the request. */
    public BaseQuery(S settings, CaseContext db, QueryContext source) {
        this.settings = settings;
        this.db = db;
        this.source = source;
    }

    @Override
    public Promise<T> promise() {
        return result;
    }

    /**
     * Fires off the request.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public PromiseSource run() {
        S current = settings;
        boolean selected;
        // Both branches read the same field, so mode does not change the outcome at present.
        switch (current.mode) {
            case 0:
                selected = current.selected;
                break;
            default:
                selected = current.selected;
                break;
        }
        // When selected, the real request runs and ChainedCallback may then fall back to an empty
        // request.
        if (selected) {
            createRequest(db, current).addListeners(new ChainedCallback());
        } else if (current.isActive()) {
            Deferred fake = Deferred.empty();
            ForwardCallback forward = new ForwardCallback();
            fake.addValueListener(forward);
            fake.addErrorListener(forward);
            fake.addCompleteListener(forward);
        } else {
            result.complete();
        }
        // When neither selected nor active, nothing is attached and result is completed directly by
        // this call.
        return this;
    }

    /** Calls the query execution method.
     * @param db The databases with which to store/read results.
     * @param settings The settings for the operation.
     * @return The created promise. */
    public abstract Promise<T> createRequest(CaseContext db, S settings);

    /**
     * Forwards the found value to the result promise.
     */
    private class ForwardCallback implements Promise.ValueListener, Promise.ErrorListener, Promise.CompleteListener {

        @Override
        public void onValue(Promise promise, Object value) {
            result.setValue((T) value);
        }

        @Override
        public void onError(Promise<?> promise, Throwable error) {
            result.setError(error);
        }

        @Override
        public void onComplete(Promise<?> promise) {
            result.complete();
        }

    }

    /**
     * Forwards the found value to the result promise and, once done, falls back
     * to an empty request while the settings are active.
     */
    private class ChainedCallback implements Promise.ValueListener, Promise.ErrorListener, Promise.CompleteListener {

        @Override
        public void onValue(Promise promise, Object value) {
            result.setValue((T) value);
        }

        @Override
        public void onError(Promise<?> promise, Throwable error) {
            result.setError(error);
        }

        /**
         * After the real request ends, an active setting forwards an empty request instead of
         * completing directly; otherwise the result completes here.
         */
        @Override
        public void onComplete(Promise<?> promise) {
            if (settings.isActive()) {
                Deferred fake = Deferred.empty();
                ForwardCallback forward = new ForwardCallback();
                fake.addValueListener(forward);
                fake.addErrorListener(forward);
                fake.addCompleteListener(forward);
            } else {
                result.complete();
            }
        }

    }

}
