package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;

import java.io.Serializable;
import java.util.Currency;
import java.util.Map;

public class PriceAvailabilityResponse implements Serializable {
    public static class Median implements Serializable {
        public Float amount;
        public String type;
    }

    public static class Price implements Serializable {
        public long id;
        public Float amount;
        public Float discounted_from;
        public Currency currency;
        public PriceAvailabilityType type;
    }
        public Map<Long,PriceAvailabilityBackend> vintages;
    public MarketBackend market;
}
