package reactive;

/**
 * Something that can be stopped: unsubscribe() releases it, isUnsubscribed() tells whether it was.
 */
public interface Subscription {
    void unsubscribe();

    boolean isUnsubscribed();
}
