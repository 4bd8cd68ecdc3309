/*
 * Immutable bundle of a backend cart item, its checkout price and a quantity; the referenced item
 * and price objects are stored as passed.
 */
package app.model2;

import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

public class CartItemPrice {

    public final CartItemBackend item;
    public final CheckoutPriceBackend price;
    public final int quantity;

    public CartItemPrice(CartItemBackend item, CheckoutPriceBackend price, int quantity) {
        this.item = item;
        this.price = price;
        this.quantity = quantity;
    }
}
