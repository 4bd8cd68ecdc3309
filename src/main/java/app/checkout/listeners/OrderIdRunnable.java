/*
 * Runnable that captures an order id so the price availability fetch for it can run later on any
 * executor.
 */
package app.checkout.listeners;

import app.feed.PriceUtils;

public final class OrderIdRunnable implements Runnable {
    public final long orderId;

    public OrderIdRunnable(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        PriceUtils.fetchPriceAvailability(this.orderId);
    }
}
