package com.soltator.restmanager.jsonModels;

public class PriceAvailabilityBackend {
    public static class MyVintage {
        public long id;
        public String year;
    }
    public PriceAvailabilityResponse.Price price;
    public PriceAvailabilityBackend.MyVintage vintage;
    public PriceAvailabilityResponse.Median median;
}
