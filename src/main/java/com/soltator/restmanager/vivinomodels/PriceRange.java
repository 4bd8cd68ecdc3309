package com.soltator.restmanager.vivinomodels;

import java.util.Currency;

public class PriceRange {
    public Currency currency;
    public Range defaults;
    public Range price_range;
}
