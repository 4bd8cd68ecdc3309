package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import java.util.List;

public class MerchantWithCheckoutPrices {
    public MerchantBackend merchant;
    public List<CheckoutPriceBackend> prices;
}
