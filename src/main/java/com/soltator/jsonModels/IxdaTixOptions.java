package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.MarketPrice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

public class IxdaTixOptions implements Serializable {
    public MarketPrice price;
    public Currency currencyCode;
    public BigDecimal discountAmount;
    public int discountPercentage;
    public BigDecimal shippingCost;
    public Object sendBoxInterval;
    public int bottleCount;
    public BigDecimal averagePrice;
    public int position;
}
