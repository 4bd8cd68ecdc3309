/*
 * Holds a listing's id, merchant and price. The merchant and price getters never return null: on
 * first access they store and return a new empty object, so later calls return that same instance.
 * toString reads the fields directly and can print null.
 */
package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.MerchantBackend;

import java.io.Serializable;

public class PriceListing implements Serializable {

    private static final long serialVersionUID = 3886228169386451991L;

    private String id;

    private MerchantBackend merchant;

    private PriceSpecial price;

    public String getId() {
        return id;
    }

    // includes lazy load
    public MerchantBackend getMerchant() {
        if (merchant == null) {
            merchant = new MerchantBackend();
        }
        return merchant;
    }

    // includes lazy load
    public PriceSpecial getPrice() {
        if (price == null) {
            price = new PriceSpecial();
        }
        return price;
    }

    @Override
    public String toString() {

        StringBuilder s = new StringBuilder("PriceListing ");
        s.append("[id=").append(id).append(", ");
        s.append("merchant=").append(merchant).append(", ");
        s.append("price=").append(price).append("]");
        return s.toString();
    }
}
