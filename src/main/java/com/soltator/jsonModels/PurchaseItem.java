package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.math.BigDecimal;

public class PurchaseItem {
    public VintageBackend vintage;
    public WineImageBackend image;
    public int bottleCount;
    public BigDecimal total_amount;
    public BigDecimal unit_price;
    public int unit_count;
    public Object price_listing;
}
