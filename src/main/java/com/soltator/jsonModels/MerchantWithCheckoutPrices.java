package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.List;

public class MerchantWithCheckoutPrices {
    public Merchant merchant;
    public List<CheckoutPriceBackend> prices;
}
