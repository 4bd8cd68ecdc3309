/*
 * Groups child subscriptions in a set that is created on the first add. Unsubscribing marks the
 * group, takes the set away while holding the lock, and then unsubscribes each child outside the
 * lock. Errors from the children are gathered and passed to NetworkUtils.throwErrors. A
 * subscription added after the group is unsubscribed is unsubscribed at once. remove unsubscribes
 * a child only when it was actually in the set.
 */
package app.subscription;

import settings.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import reactive.Subscription;

public final class CompositeSubscription implements Subscription {

    public Set<Subscription> subscriptions;
    public volatile boolean unsubscribed;

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Collection<Subscription> toUnsubscribe;
            synchronized (this) {
                // This second check inside the lock means that when two threads race past the
                // outer check, only one of them sees the flag still false.
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                // The set is taken out and the field set to null while holding the lock, so the
                // children's unsubscribe calls run without holding it.
                toUnsubscribe = subscriptions;
                subscriptions = null;
            }

            // we will only get here once
            if (toUnsubscribe != null) {
                List<Throwable> errors = null;
                // A child that throws does not stop the others. Its error is collected and the
                // loop moves on.
                for (Subscription sub : toUnsubscribe) {
                    try {
                        sub.unsubscribe();
                    } catch (Throwable e) {
                        if (errors == null) {
                            errors = new ArrayList<Throwable>();
                        }
                        errors.add(e);
                    }
                }
                NetworkUtils.throwErrors(errors);
            }
        }
    }

    public void add(final Subscription s) {
        // A subscription that is already unsubscribed is never stored.
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        // A HashSet stores the same subscription only once, however many times it
                        // is added.
                        subscriptions = new HashSet<>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        s.unsubscribe();
    }

    public void remove(final Subscription s) {
        if (!unsubscribed) {
            boolean unsubscribe = false;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                // remove returns false when s is not in the set, and in that case s is left
                // untouched.
                unsubscribe = subscriptions.remove(s);
            }
            // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
            if (unsubscribe) {
                s.unsubscribe();
            }
        }
    }

}
