package com.soltator.jsonModels;

import java.math.BigDecimal;

public class Subtotal {
    public int bottleCount;
    public int minimumBottleCount;
    public int increment;
    public BigDecimal pricePerBottle;
    public String currency;
    public int pricePerLiter;
    public String promoMessage;
    public BigDecimal subtotalAmount;
    public long bottleTypeId;
    public Object otherSizes;
}
