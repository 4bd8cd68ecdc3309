package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.math.BigDecimal;

/** A coupon applied to a cart, and what it takes off. */
public class Coupon implements Serializable {
    public String code;
    public String message;
    public BigDecimal subtotal_amount;
    public BigDecimal shipping_amount;
}
