package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;

import java.util.Currency;
import java.util.Map;

public class PriceAvailabilityResponse {
    public static class Median {
        public Float amount;
        public String type;
    }

    public static class Price {
        public long id;
        public Float amount;
        public Float discounted_from;
        public Currency currency;
        public PriceAvailabilityType type;
    }
        public Map<Long,PriceAvailabilityBackend> vintages;
    public MarketBackend market;
}
