package com.soltator.restmanager.jsonModels;

import java.io.Serializable;

public class PriceAvailabilityBackend implements Serializable {
    public static class MyVintage implements Serializable {
        public long id;
        public String year;
    }
    public PriceAvailabilityResponse.Price price;
    public PriceAvailabilityBackend.MyVintage vintage;
    public PriceAvailabilityResponse.Median median;
}
