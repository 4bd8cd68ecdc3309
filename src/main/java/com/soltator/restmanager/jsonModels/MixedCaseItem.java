package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

public class MixedCaseItem {
    public VintageBackend vintage;
    public PriceAvailabilityResponse.Price price;
}
