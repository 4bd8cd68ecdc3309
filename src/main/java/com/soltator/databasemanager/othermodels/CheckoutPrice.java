package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.Currency;

/** A merchant's price for a vintage that can be bought in the app. */
public class CheckoutPrice implements Serializable {
    public Long id;
    public Float amount;
    public Currency currency;
    public Float discount_from_price;
    public String url;
    public String importer_address;
    public Deal deal;
}
