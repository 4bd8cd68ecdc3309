package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class DealResponse {
    public VintageBackend vintage;
    public CheckoutPrice price;
}
