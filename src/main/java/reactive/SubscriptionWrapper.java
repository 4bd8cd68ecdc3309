package reactive;

/**
 * A subscription that stands for another one, the {@link #actual} subscription it wraps.
 */
public class SubscriptionWrapper implements Subscription {
    public final Subscription actual;

    public SubscriptionWrapper(Subscription actual) {
        this.actual = actual;
    }

    @Override
    public void unsubscribe() {
        actual.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return actual.isUnsubscribed();
    }
}
