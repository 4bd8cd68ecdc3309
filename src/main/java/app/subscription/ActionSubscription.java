/*
 * Holds an Action in an AtomicReference and runs it at most once, on the first unsubscribe, by
 * swapping in the shared UNSUBSCRIBED action. The no-argument constructor starts with a null
 * action, so unsubscribe only marks the object as unsubscribed.
 */
package app.subscription;

import functions.Action;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Subscription;

public final class ActionSubscription implements Subscription {

    public static final Action UNSUBSCRIBED = new Action() {
        @Override
        public void call() {
        }
    };

    public final AtomicReference<Action> action;

    public ActionSubscription() {
        action = new AtomicReference<>();
    }

    public ActionSubscription(Action action) {
        this.action = new AtomicReference<>(action);
    }

    @Override
    public boolean isUnsubscribed() {
        return action.get() == UNSUBSCRIBED;
    }

    @Override
    public final void unsubscribe() {
        if (action.get() != UNSUBSCRIBED) {
            // getAndSet means that when threads race, only one of them gets the real action back
            // and calls it.
            Action oldAction = action.getAndSet(UNSUBSCRIBED);
            if (oldAction != null && oldAction != UNSUBSCRIBED) {
                oldAction.call();
            }
        }
    }

}
