/*
 * Cart refresh callback for the intermediate order-summary screen. After the refresh, it looks up
 * the cart by the stored order id and opens the order summary for that id when the cart is marked
 * valid.
 */
package app.checkout.listeners;

import app.feed.CartManager;

import app.checkout2.CheckoutHelper;

import com.soltator.checkout.activities.OrderSummaryIntermediateActivity;

public final class OrderValidationCallback implements CartManager.RefreshCallback {
    public final OrderSummaryIntermediateActivity activity;
    public final long orderId;

    public OrderValidationCallback(OrderSummaryIntermediateActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    public final void onRefreshed() {
        if (CartManager.getCartById(this.orderId).valid) {
            CheckoutHelper.openOrderSummary(this.activity, this.orderId, null);
        } else {
            // An invalid cart opens the cart tab instead of starting checkout.
            CartManager.openCartTab(this.activity);
        }
    }
}
