/*
 * Implements a one-shot asynchronous result that acts as both the producer side (Resolver) and the
 * consumer side (Promise). While pending, a Deferred can receive any number of non-null values
 * through setValue, and each one is pushed to the value listeners. It then ends at most once, as
 * completed, failed or cancelled, and every later state-changing call is ignored. A listener added
 * late is replayed from the stored state rather than registered. The nested Mapped and FlatMapped
 * classes build derived Deferreds by listening to a source and forwarding its outcome.
 */
package app.async;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.functional.ValueTransformer;

public class Deferred<T> implements Resolver<T>, Promise<T> {
    /**
     * Last non-null value passed to setValue while pending; it is kept after completion so that
     * late value listeners can be replayed with it.
     */
    public T value;
    /**
     * Set by setError; a non-null error is what makes isFailed true and ends the pending state.
     */
    public Throwable error;
    public boolean done;
    public boolean cancelled;
    /**
     * Copy-on-write sets: each notification loop iterates a snapshot, so a listener that adds or
     * removes listeners inside its callback does not disturb the loop, and adding the same
     * listener twice registers it once.
     */
    public Set<Promise.ValueListener<? super T>> valueListeners = new CopyOnWriteArraySet<>();
    public Set<Promise.ErrorListener> errorListeners = new CopyOnWriteArraySet<>();
    public Set<Promise.CompleteListener> completeListeners = new CopyOnWriteArraySet<>();
    public Set<Promise.CancelListener> cancelListeners = new CopyOnWriteArraySet<>();

    /**
     * Returns a Deferred already in the failed state, so later error listeners run at once and
     * value and complete listeners never do; a null error leaves it pending.
     */
    public static <T> Deferred<T> failed(Throwable error) {
        Deferred<T> deferred = new Deferred<>();
        deferred.setError(error);
        return deferred;
    }

    /**
     * Returns a Deferred completed without a value: complete listeners fire at once, and value
     * listeners get nothing because value is null.
     */
    public static <T> Deferred<T> empty() {
        Deferred<T> deferred = new Deferred<>();
        deferred.complete();
        return deferred;
    }

    /**
     * Stores the value before completing so that late value listeners are replayed with it; a null
     * value is dropped by setValue, and the result is then just completed, as with empty().
     */
    public static <T> Deferred<T> resolvedWith(T value) {
        Deferred<T> deferred = new Deferred<>();
        deferred.setValue(value);
        deferred.complete();
        return deferred;
    }

    @Override
    public Resolver<T> resolve() {
        return complete();
    }

    @Override
    public Promise flatMap(ValueTransformer mapper) {
        return new FlatMapped<>(this, mapper);
    }

    /**
     * Forwards this promise's values, error and completion to resolver through one local listener.
     * Subscribing a Deferred to itself returns at once, because otherwise its own setResult would
     * feed each value back into its value listeners without end. Because the three add calls
     * replay stored state, subscribing to an already completed Deferred delivers its last value
     * and then resolve(). The cast to T is unchecked.
     */
    @Override
    public Promise<T> subscribe(final Resolver<? super T> resolver) {
        if (resolver == this) {
            return this;
        }

        class Listener implements ValueListener<Object>, ErrorListener, CompleteListener {

            @Override
            public void onValue(Promise<?> promise, Object value) {
                resolver.setResult((T) value);
            }

            @Override
            public void onError(Promise<?> promise, Throwable error) {
                resolver.reject(error);
            }

            @Override
            public void onComplete(Promise<?> promise) {
                resolver.resolve();
            }
        }

        Listener listener = new Listener();

        addValueListener(listener);
        addErrorListener(listener);
        addCompleteListener(listener);
        return this;
    }

    /**
     * Acts only while pending: sets the flag, tells every cancel listener, then clears the value,
     * error and cancel listener sets. The value field is left as is, but addValueListener checks
     * cancelled first, so nothing is replayed.
     */
    @Override
    public void cancel() {
        if (!isPending()) {
            return;
        }
        cancelled = true;
        for (Promise.CancelListener cancelListener : cancelListeners) {
            cancelListener.onCancel(this);
        }
        valueListeners.clear();
        errorListeners.clear();
        cancelListeners.clear();
    }

    /**
     * Calls the listener at once if already completed, registers it while pending, and ignores it
     * after failure or cancellation, so it never runs for a failed promise.
     */
    @Override
    public Promise<T> addCompleteListener(Promise.CompleteListener listener) {
        if (!cancelled && error == null) {
            if (done) {
                listener.onComplete(this);
            } else {
                completeListeners.add(listener);
            }
        }
        return this;
    }

    @Override
    public Resolver<T> reject(Throwable error) {
        return setError(error);
    }

    /**
     * Replays the current value, if any, to the new listener, and keeps the listener for later
     * values only while not done. Example: on a Deferred made by resolvedWith(5) the listener gets
     * 5 once and is not stored; on a pending one already holding 5 it gets 5 now and every later
     * setValue as well.
     */
    @Override
    public Promise<T> addValueListener(Promise.ValueListener<? super T> listener) {
        if (!cancelled && error == null) {
            T value = this.value;
            if (value != null) {
                listener.onValue(this, value);
            }
            if (!done) {
                valueListeners.add(listener);
            }
        }
        return this;
    }

    /**
     * Removes one combined listener from the value, error and complete sets; cancel listeners are
     * not touched.
     */
    @Override
    public <S extends ValueListener<? super T> & ErrorListener & CompleteListener> Promise<T> removeListeners(S listener) {
        valueListeners.remove(listener);
        errorListeners.remove(listener);
        completeListeners.remove(listener);
        return this;
    }

    @Override
    public <S extends ValueListener<? super T> & ErrorListener & CompleteListener> Promise<T> addListeners(S listener) {
        addValueListener(listener);
        addErrorListener(listener);
        addCompleteListener(listener);
        return this;
    }

    /**
     * Unlike the value and complete variants, this checks done rather than error: a failed promise
     * replays its error at once, a pending one registers the listener, and a completed or
     * cancelled one ignores it.
     */
    @Override
    public Promise<T> addErrorListener(Promise.ErrorListener listener) {
        if (!cancelled && !done) {
            Throwable error = this.error;
            if (error != null) {
                listener.onError(this, error);
            } else {
                errorListeners.add(listener);
            }
        }
        return this;
    }

    @Override
    public Promise map(ValueTransformer mapper) {
        return new Mapped<>(this, mapper);
    }

    @Override
    public boolean isFailed() {
        return error != null;
    }

    @Override
    public boolean isComplete() {
        return done;
    }

    /**
     * Pending means no terminal call has happened yet. complete, setError and cancel all return
     * early unless this holds, so each of them takes effect at most once.
     */
    @Override
    public boolean isPending() {
        return !cancelled && !done && !isFailed();
    }

    /**
     * Sets done, notifies complete listeners, then drops every listener set so the callbacks are
     * released and never called again.
     */
    public Deferred<T> complete() {
        if (!isPending()) {
            return this;
        }
        done = true;
        for (Promise.CompleteListener completeListener : completeListeners) {
            completeListener.onComplete(this);
        }
        valueListeners.clear();
        errorListeners.clear();
        completeListeners.clear();
        cancelListeners.clear();
        return this;
    }

    @Override
    public Resolver setResult(T value) {
        return setValue(value);
    }

    /**
     * Stores the error and notifies error listeners while pending, then clears all listener sets.
     * Passing null stores null, so isFailed stays false and the promise remains pending after
     * losing its listeners.
     */
    public Deferred<T> setError(Throwable error) {
        if (!isPending()) {
            return this;
        }
        this.error = error;
        for (ErrorListener errorListener : errorListeners) {
            errorListener.onError(this, error);
        }
        valueListeners.clear();
        errorListeners.clear();
        completeListeners.clear();
        cancelListeners.clear();
        return this;
    }

    /**
     * Accepts any number of values while pending, overwriting the previous one and notifying value
     * listeners each time; unlike complete, it keeps the listeners. A null value is ignored
     * entirely, so listeners are never handed null.
     */
    public Deferred<T> setValue(T value) {
        if (!isPending() || value == null) {
            return this;
        }
        this.value = value;
        for (Promise.ValueListener<? super T> valueListener : valueListeners) {
            valueListener.onValue(this, value);
        }
        return this;
    }

    /**
     * Derived Deferred for flatMap: mapper turns each source value into another promise, and this
     * Deferred subscribes to that promise, taking its values, error and completion as its own.
     * Source completion is not forwarded, so this completes only when a mapped promise does.
     */
    public static class FlatMapped<T, S> extends Deferred<S> implements Promise.ValueListener<T>, Promise.ErrorListener {
        public final Deferred<T> source;
        public final ValueTransformer<? super T, ? extends Promise<? extends S>> mapper;
        /**
         * Most recent promise returned by mapper; each new source value replaces it, and cancel
         * reaches only this latest one.
         */
        public Promise<? extends S> mapped;

        public FlatMapped(Deferred<T> source, ValueTransformer<? super T, ? extends Promise<? extends S>> mapper) {
            this.source = source;
            this.mapper = mapper;
            // The error listener goes first: on an already failed source it fires at once, and the
            // following addValueListener is then skipped because the source holds an error.
            source.addErrorListener(this);
            source.addValueListener(this);
        }

        @Override
        public Resolver<S> resolve() {
            complete();
            return this;
        }

        @Override
        public Promise flatMap(ValueTransformer mapper) {
            return new FlatMapped<>(this, mapper);
        }

        /**
         * Cancels this Deferred, then the source and the latest mapped promise. Cancelling the
         * source also clears its value listeners, so other promises derived from the same source
         * stop receiving values.
         */
        @Override
        public void cancel() {
            super.cancel();
            source.cancel();
            if (mapped != null) {
                mapped.cancel();
            }
        }

        @Override
        public Resolver<S> reject(Throwable error) {
            setError(error);
            return this;
        }

        /**
         * A throwing mapper fails this Deferred instead of propagating the exception. Otherwise
         * the mapped promise's results reach this object through subscribe, which calls setResult,
         * reject and resolve here.
         */
        @Override
        public void onValue(Promise<?> promise, T value) {
            Promise<? extends S> mapped;
            try {
                mapped = this.mapped = mapper.apply(value);
            } catch (Throwable error) {
                setError(error);
                return;
            }

            mapped.subscribe(this);
        }

        @Override
        public void onError(Promise<?> promise, Throwable error) {
            setError(error);
        }

        @Override
        public Promise map(ValueTransformer mapper) {
            return new Mapped<>(this, mapper);
        }

        @Override
        public Resolver<S> setResult(S value) {
            setValue(value);
            return this;
        }
    }

    /**
     * Derived Deferred for map: each source value is passed through mapper and stored with
     * setValue, while source errors and completion are copied directly.
     */
    public static class Mapped<T, S> extends Deferred<S> implements Promise.ValueListener<T>, Promise.ErrorListener,
            Promise.CompleteListener {
        public final Deferred<T> source;
        public final ValueTransformer<? super T, ? extends S> mapper;

        public Mapped(Deferred<T> source, ValueTransformer<? super T, ? extends S> mapper) {
            this.source = source;
            this.mapper = mapper;
            // The value listener is added before the complete listener. On a source that is
            // already done with a value, the replay sets the mapped value first. In the other
            // order this Mapped would complete first, and setValue would then drop the value
            // because it is no longer pending.
            this.source.addValueListener(this);
            this.source.addErrorListener(this);
            this.source.addCompleteListener(this);
        }

        @Override
        public Resolver<S> resolve() {
            complete();
            return this;
        }

        @Override
        public Promise flatMap(ValueTransformer mapper) {
            return new FlatMapped<>(this, mapper);
        }

        /**
         * Cancelling a mapped view also cancels its source, which ends the source for every other
         * listener.
         */
        @Override
        public void cancel() {
            super.cancel();
            source.cancel();
        }

        @Override
        public Resolver<S> reject(Throwable error) {
            setError(error);
            return this;
        }

        /**
         * A null result from mapper is dropped by setValue, and an exception fails this Mapped
         * without affecting the source.
         */
        @Override
        public void onValue(Promise<?> promise, T value) {
            S mapped;
            try {
                mapped = mapper.apply(value);
            } catch (Throwable error) {
                setError(error);
                return;
            }
            setValue(mapped);
        }

        @Override
        public void onError(Promise<?> promise, Throwable error) {
            setError(error);
        }

        @Override
        public Promise map(ValueTransformer mapper) {
            return new Mapped<>(this, mapper);
        }

        @Override
        public void onComplete(Promise<?> promise) {
            complete();
        }

        @Override
        public Resolver<S> setResult(S value) {
            setValue(value);
            return this;
        }
    }

}
