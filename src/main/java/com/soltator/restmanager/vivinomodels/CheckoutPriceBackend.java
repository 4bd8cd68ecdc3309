package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.CheckoutPrice;

/**
 * A merchant's price for a vintage as the server sends it, with its stock and bottle details.
 */
public class CheckoutPriceBackend extends CheckoutPrice {
    public long bottle_type_id;
    public String message;
    public Integer inventory_bottles_count;
    public Integer bottles_sold_count;
    public long vintage_id;
    public String producer_address;

    public Long getId() {
        return id;
    }
}
