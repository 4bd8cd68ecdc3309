package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.MarketBackend;

import java.util.List;

public class WineIndexCheckoutPricesAndAvailability {
    public List<MerchantCheckoutPricesAndAvailability> vintages;
    public MarketBackend market;
}
