/*
 * Provides a single shared subscription that always reports itself unsubscribed and does nothing
 * when unsubscribe is called.
 */
package app.subscription;

import reactive.Subscription;

public final class Subscriptions {

    public static final EmptySubscription EMPTY = new EmptySubscription();

    public static final class EmptySubscription implements Subscription {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {

        }
    }

}
