package com.soltator.jsonModels;

import java.io.Serializable;

/**
 * The price of a price listing (see PriceListing).
 */
public class PriceSpecial implements Serializable {
    private long bottle_type_id;

    public long getBottle_type_id() {
        return bottle_type_id;
    }
}
