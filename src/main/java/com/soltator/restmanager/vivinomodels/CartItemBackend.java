package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CartItemBackend implements Serializable {
    public boolean valid;
    public VintageBackend vintage;
    public long price_id;
    public String seen_image;
    public long seen_vintage_id;
    public long id;
    public int bottle_count;
    public CheckoutPriceBackend price;
    public BigDecimal subtotal_amount;
    public String promo_message;
    public String invalid_message;
    public int increment;
    public long bottle_type_id;
    public int minimum_bottle_count;
    public List<Object> other_sizes;
}
