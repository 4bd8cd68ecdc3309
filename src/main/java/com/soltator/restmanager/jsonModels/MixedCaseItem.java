package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import java.io.Serializable;

public class MixedCaseItem implements Serializable {
    public VintageBackend vintage;
    public PriceAvailabilityResponse.Price price;
}
