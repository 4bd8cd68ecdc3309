package com.soltator.requestbodies;

import java.util.Currency;

/**
 * The price the user paid for a wine, as sent with a user vintage.
 */
public class Price {
    public final double amount;
    public final Currency currency;
    public final int bottle_quantity;
    public final Long bottle_type_id;
    public final Long volume_id;

    public Price(com.soltator.databasemanager.vivinomodels.Price price) {
        this.amount = price.getAmount();
        this.currency = price.getCurrency();
        this.bottle_quantity = price.getBottle_quantity();
        this.bottle_type_id = price.getBottle_type_id();
        this.volume_id = price.getVolume_id();
    }
}
