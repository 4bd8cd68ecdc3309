/*
 * Disposable that is also a permanently empty queue, with two constants, INSTANCE and NEVER. poll
 * always yields null, isEmpty is always true, clear and dispose do nothing, and offer throws.
 */
package disposables;

import reactive.Disposable;

import queues.DisposableQueue;

public enum EmptyDisposable implements DisposableQueue, Disposable {
    INSTANCE,
    NEVER;

    @Override
    public void dispose() {
    }

    @Override
    public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll() throws Exception {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
    }
}
