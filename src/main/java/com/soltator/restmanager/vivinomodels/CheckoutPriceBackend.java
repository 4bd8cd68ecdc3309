package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Deal;

import java.util.Currency;

public class CheckoutPriceBackend {
    public long id;
    public Currency currency;
    public double amount;
    public float discount_from_price;
    public long bottle_type_id;
    public String message;
    public Deal deal;
    public int inventory_bottles_count;
    public int bottles_sold_count;
    public long vintage_id;
    public String importer_address;
    public String producer_address;

    public Long getId() {
        return id;
    }
}
