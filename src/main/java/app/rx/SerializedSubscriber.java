/*
 * Only one caller at a time passes signals to downstream. A call that arrives while another is
 * delivering (done set) is stored in queue, and the delivering thread keeps draining queue until
 * none is left. Once terminated is set, later values are dropped and later errors go to tr.a_2.b,
 * while h and cancel go straight to upstream.
 */
package app.rx;

import n00.c_2;

import sr.d_2;

/**
 * Forwards signals to a downstream Subscriber and serializes the access to the onXXX methods.
 *
 * @param <T> the value type
 */
public final class SerializedSubscriber<T> implements fr.b_2<T>, c_2 {

    public final n00.b_2<? super T> downstream;
    public n00.c_2 upstream;
    public boolean done;
    public sr.a_2<Object> queue;

    /**
     * Volatile so that the unlocked check at the top of each method can drop signals without
     * taking the lock.
     */
    public volatile boolean terminated;

    /**
     * Construct a SerializedSubscriber by wrapping the given actual Subscriber.
     *
     * @param actual the actual Subscriber to wrap, not null (not validated)
     */
    public SerializedSubscriber(n00.b_2<? super T> actual) {
        this.downstream = actual;
    }

    @Override
    public void d(n00.c_2 s) {
        if (rr.c_2.o(upstream, s)) {
            upstream = s;
            downstream.d(this);
        }
    }

    @Override
    public void e(T t) {
        if (terminated) {
            return;
        }
        // A null value cancels upstream and becomes an error sent through b, so it follows the
        // same serialized path.
        if (t == null) {
            upstream.cancel();
            b(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        sr.a_2<Object> q;

        synchronized (this) {
            if (terminated) {
                return;
            }
            // Another thread is delivering, so the value is left in queue, which is created on
            // first need, for that thread to pass on.
            if (done) {
                q = queue;
                if (q == null) {
                    q = new sr.a_2<Object>(4);
                    queue = q;
                }
                q.b((t));
                return;
            }
            done = true;
        }

        downstream.e(t);

        // Take and clear queue under the lock, then hand it to downstream outside the lock; when
        // no queue is left, done is cleared so the next caller delivers directly.
        do {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    done = false;
                    return;
                }
                queue = null;
            }
        } while (!q.a(downstream));
    }

    @Override
    public void b(Throwable t) {
        if (terminated) {
            tr.a_2.b(t);
            return;
        }
        boolean reportError;
        // Checks again under the lock; reportError covers a termination that raced in after the
        // unlocked check.
        synchronized (this) {
            if (terminated) {
                reportError = true;
            } else {
                if (done) {
                    terminated = true;
                    sr.a_2<Object> q = queue;
                    if (q == null) {
                        q = new sr.a_2<Object>(4);
                        queue = q;
                    }
                    // the error replaces the first queued slot
                    q.a[0] = new d_2.a_2(t);
                    return;
                }

                terminated = true;
                done = true;
                reportError = false;
            }
        }

        if (reportError) {
            tr.a_2.b(t);
        } else {
            downstream.b(t);
        }
    }

    @Override
    public void onComplete() {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            // Busy, so the completion marker is stored in queue for the delivering thread.
            if (done) {
                sr.a_2<Object> q = queue;
                if (q == null) {
                    q = new sr.a_2<Object>(4);
                    queue = q;
                }
                q.b((d_2.COMPLETE));
                return;
            }
            terminated = true;
            done = true;
        }

        downstream.onComplete();
    }

    @Override
    public void h(long n) {
        upstream.h(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
