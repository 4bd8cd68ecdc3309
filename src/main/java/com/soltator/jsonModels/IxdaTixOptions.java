package com.soltator.jsonModels;


import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

public class IxdaTixOptions implements Serializable {
    public BigDecimal price;
    public Currency currencyCode;
    public BigDecimal discountAmount;
    public Integer discountPercentage;
    public BigDecimal shippingCost;
    public Object sendBoxInterval;
    public int bottleCount;
    public BigDecimal averagePrice;
    public int position;
}
