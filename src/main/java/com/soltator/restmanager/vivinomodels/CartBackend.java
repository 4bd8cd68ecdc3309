package com.soltator.restmanager.vivinomodels;

import app.feed.AppConfigManager;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.Coupon;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class CartBackend implements Serializable {
    public BigDecimal total_amount;
    public Currency currency;
    public MerchantBackend merchant;
    public String shipping_country;
    public String shipping_state;
    public Coupon coupon_discount;
    public long id;
    public long purchase_order_id;
    public boolean valid;
    public long merchant_id;
    public List<CartItemBackend> items;
    public int total_bottle_count;
    public BigDecimal subtotal_amount;
    public BigDecimal shipping_amount;
    public BigDecimal tax_amount;
    public String shipping_zip;
    public String pickup_location_id;
    public String carrier_service_system_id;
    public String shipping_message;
    public boolean items_tax_included;
    public boolean ice_pack;
    public BigDecimal ice_pack_amount;
    public String invalid_message;
    public boolean supportsIcePack;
    public Object icePackSupportValue;
    public BigDecimal ice_pack_option_amount;
    public PickupLocation pickup_location_details;
    public List<CarrierService> carrier_service_details;
    public boolean supportsDeliveryInstructions;
    public boolean show3DSInfo;
    public Object user_key;
    public String invalid_code;
    public Date created_at;
    public Date updated_at;
    public boolean deliveryInstructionsRequired;
    public OptionBackend previouslyStoredDeliveryInstructions;

    public boolean hasAtLeastOneValidItem() {
        if (items != null) {
            for (CartItemBackend item : items) {
                if (item.valid) {
                    return true;
                }
            }
        }
        return false;
    }
    public boolean supportsIcePack() {
        return supportsIcePack;
    }
    public Object getIcePackSupportValue() {
        return icePackSupportValue;
    }
    public void storeDeliveryInstructions() {
    }

    /** Keeps the instructions the order is sent with, so the next checkout offers them again. */
    public void storeDeliveryInstructions(PurchaseOrderBody body) {
        if (body != null && body.shipping_instructions != null) {
            previouslyStoredDeliveryInstructions = new OptionBackend();
            previouslyStoredDeliveryInstructions.name = body.shipping_instructions;
        }
    }
    public boolean supportsDeliveryInstructions() {
        return supportsDeliveryInstructions;
    }
    public boolean show3DSInfo() {
        return show3DSInfo;
    }

    /** Whether the 3-D Secure note is shown for this cart (the cart's own flag decides). */
    public boolean show3DSInfo(AppConfigManager threeDsConfig) {
        return show3DSInfo;
    }
    public boolean isDeliveryInstructionsRequired() {
        return deliveryInstructionsRequired;
    }
    public OptionBackend getPreviouslyStoredDeliveryInstructions() {
        return previouslyStoredDeliveryInstructions;
    }
}
