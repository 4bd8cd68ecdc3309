package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;
import java.util.List;

import com.soltator.databasemanager.vivinomodels.Merchant;

public class MerchantBackend extends Merchant {
    public MerchantBackend copy;
    public WineImageBackend image;
    public String state;
    public String shipping_estimate;
    public boolean hidden;

    public MerchantBackend getCopy() {
        return copy;
    }
    public String getState() {
        return state;
    }
    public String getShipping_estimate() {
        return shipping_estimate;
    }
    public String tos_url;
    public String impressum_url;
    public ShippingOptions shipping_options;
    public String description;

    public String getDescription() {
        return description;
    }

    /** The merchant's extra shipping options; ice_packs is its ice pack offer. */
    public static class ShippingOptions implements Serializable {
        public IcePacksBackend ice_packs;
        /** The delivery instructions the merchant offers to pick from ("delivery_instructions"). */
        @com.google.gson.annotations.SerializedName("delivery_instructions")
        public DeliveryInstructions deliveryInstructions;
    }

    public static class DeliveryInstructions implements Serializable {
        public java.util.List<OptionBackend> options;
    }
}
