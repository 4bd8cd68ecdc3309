package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.io.Serializable;
import java.math.BigDecimal;

public class PurchaseItem implements Serializable {
    public VintageBackend vintage;
    public WineImageBackend image;
    public int bottleCount;
    public BigDecimal total_amount;
    public BigDecimal unit_price;
    public int unit_count;
    public PriceListing price_listing;
}
