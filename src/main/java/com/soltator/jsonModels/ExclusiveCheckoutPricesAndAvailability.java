package com.soltator.jsonModels;

import java.util.List;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

public class ExclusiveCheckoutPricesAndAvailability {
    public List<CheckoutPriceBackend> prices;
}
