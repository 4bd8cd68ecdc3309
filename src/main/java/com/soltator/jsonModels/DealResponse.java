package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class DealResponse {
    public VintageBackend vintage;
    public CheckoutPriceBackend price;
}
