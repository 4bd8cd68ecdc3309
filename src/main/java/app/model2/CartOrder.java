/*
 * Pairs a nullable cart id with an order body; PaymentMethod2.submitOrder posts these to the
 * default EventBus.
 */
package app.model2;

import com.soltator.jsonModels.PurchaseOrderBody;

public class CartOrder {

    public Long cartId;
    public PurchaseOrderBody order;

    public CartOrder(Long cartId, PurchaseOrderBody order) {
        this.cartId = cartId;
        this.order = order;
    }
}
