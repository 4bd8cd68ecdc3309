/*
 * Declares the consumer side of an asynchronous result: transformation with map and flatMap,
 * cancellation, state queries and four callback interfaces. Each add method returns the promise
 * itself, so calls can be chained.
 */
package app.async;

import app.functional.ValueTransformer;

public interface Promise<T> {

    <S> Promise<S> flatMap(ValueTransformer<? super T, ? extends Promise<? extends S>> mapper);

    <S> Promise<S> map(ValueTransformer<? super T, ? extends S> mapper);

    void cancel();

    Promise<T> addCompleteListener(CompleteListener listener);

    Promise<T> subscribe(Resolver<? super T> resolver);

    Promise<T> addValueListener(ValueListener<? super T> listener);

    Promise<T> addErrorListener(ErrorListener listener);

    boolean isFailed();

    boolean isComplete();

    boolean isPending();

    <S extends ValueListener<? super T> & ErrorListener & CompleteListener> Promise<T> removeListeners(S listeners);

    <S extends ValueListener<? super T> & ErrorListener & CompleteListener> Promise<T> addListeners(S listener);

    /**
     * Each callback receives the promise that fired it, so one listener object can serve several
     * promises.
     */
    interface ValueListener<T> {
        void onValue(Promise<?> promise, T value);
    }

    interface CompleteListener {
        void onComplete(Promise<?> promise);
    }

    interface ErrorListener {
        void onError(Promise<?> promise, Throwable error);
    }

    interface CancelListener {
        void onCancel(Promise<?> promise);
    }
}
