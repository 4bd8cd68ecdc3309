/*
 * Pairs a long id with a backend checkout price in final fields, so both travel together as one
 * value.
 */
package app.model2;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

public class CheckoutPriceHolder {
    public final long id;
    public final CheckoutPriceBackend price;

    public CheckoutPriceHolder(long id, CheckoutPriceBackend price) {
        this.id = id;
        this.price = price;
    }
}
