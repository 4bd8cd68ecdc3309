package app.rx;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscriber that keeps a single upstream subscription, requests everything once it is
 * subscribed and reports any attempt to subscribe it a second time.
 *
 * @param <T>
 *            the value type received
 */
public abstract class SubscriberBase<T> implements fr.b_2<T>, gr.b_2 {

    /**
     * The current upstream subscription, null until one has been set.
     */
    public final AtomicReference<n00.c_2> subscription = new AtomicReference<n00.c_2>();

    /**
     * Cancels the subscription (if any).
     */
    @Override
    public final void a() {
        rr.c_2.a(subscription);
    }

    /**
     * Request the maximum number of elements in an unbounded manner.
     */
    public void requestUnbounded() {
        // Requires a set subscription; d only calls this after its compare-and-set has stored one.
        subscription.get().h(Long.MAX_VALUE);
    }

    @Override
    public final void d(n00.c_2 s) {
        Objects.requireNonNull(s, "next is null");
        // Only the first subscription is kept and requested from. Any later one is cancelled.
        if (subscription.compareAndSet(null, s)) {
            requestUnbounded();
        } else {
            s.cancel();
            // Once the CANCELLED marker is stored, a late subscription is cancelled without
            // reporting an error.
            if (subscription.get() != rr.c_2.CANCELLED) {
                String name = getClass().getName();
                tr.a_2
                        .b(new hr.d_2("It is not allowed to subscribe with a(n) " + name + " multiple times. Please create a fresh instance of " + name + " and subscribe that to the target source instead."));
            }
        }
    }
}
