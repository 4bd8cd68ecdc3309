package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.math.BigDecimal;

/** The totals of a cart for one way of shipping it. */
public class CartTotal implements Serializable {
    public BigDecimal shipping_amount;
}
