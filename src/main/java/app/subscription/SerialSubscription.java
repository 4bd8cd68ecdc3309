/*
 * Holds one current subscription in an immutable State inside an AtomicReference and updates it
 * with compare-and-set loops that retry when another thread changed the state first. replace
 * stores the new subscription and then unsubscribes the old one. unsubscribe marks the state and
 * unsubscribes the current subscription. After that, each subscription passed to replace is
 * unsubscribed at once.
 */
package app.subscription;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Subscription;
import reactive.SubscriptionWrapper;

public final class SerialSubscription implements Subscription {

    public final AtomicReference<State> state
            = new AtomicReference<State>(new State(false, new ActionSubscription()));

    @Override
    public boolean isUnsubscribed() {
        return state.get().unsubscribed;
    }

    @Override
    public void unsubscribe() {
        for (; ; ) {
            State oldState = state.get();
            if (oldState.unsubscribed) {
                return;
            }
            State newState = new State(true, oldState.subscription);
            // Only the thread whose compareAndSet succeeds unsubscribes the old subscription, so
            // it is unsubscribed once.
            if (state.compareAndSet(oldState, newState)) {
                oldState.subscription.unsubscribe();
                return;
            }
        }
    }

    public void replace(final Subscription s) {
        for (; ; ) {
            State oldState = state.get();
            if (oldState.unsubscribed) {
                s.unsubscribe();
                return;
            }
            // oldState.unsubscribed is always false at this point, because the check above
            // returned when it was true.
            State newState = new State(oldState.unsubscribed, s);
            if (state.compareAndSet(oldState, newState)) {
                oldState.subscription.unsubscribe();
                return;
            }
        }
    }

    public static final class State {

        public final boolean unsubscribed;
        public final Subscription subscription;

        public State(boolean u, Subscription s) {
            this.unsubscribed = u;
            this.subscription = s;
        }

    }

}
