package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

public class MatchBackend {
    public VintageBackend vintage;
    public PriceAvailabilityResponse.Price price;
}
