package com.soltator.models;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

/**
 * A chapter item that shows one vintage; the vintage and its price are loaded after the chapter,
 * and callComplete tells that the load has finished.
 */
public class OneVintage extends ChapterContentItemBase {
    @SerializedName("vintage_id")
    public long vintageId;
    public String source;
    public boolean callComplete;
    public Vintage vintage;
    public CheckoutPriceBackend checkoutPrice;
    public PriceAvailabilityType priceAvailabilityType;
}
