package com.soltator.restmanager.jsonModels;

import java.util.Currency;

public class MarketBackend {
    public Currency currency;
}
