package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

public class Subtotal {
    public int bottleCount;
    public int minimumBottleCount;
    public int increment;
    public float pricePerBottle;
    public Currency currency;
    public Float pricePerLiter;
    public String promoMessage;
    public BigDecimal subtotalAmount;
    public long bottleTypeId;
    public List<CheckoutPriceBackend> otherSizes;
}
