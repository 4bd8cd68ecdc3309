package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class PurchaseOrder {
    public Status status;
    public Currency currency_code;
    public java.util.List<Extra> extras;
    public boolean shipping_tax_included;
    public String id;
    public List<PurchaseItem> items;
    public Date created_at;
    public Integer cancellation_type_id;
    public MerchantBackend merchant;
    public BigDecimal items_total_sum;
    public BigDecimal items_shipping_sum;
    public BigDecimal shipping_tax;
    public PurchaseOrderBody.Shipping shipping;
    public boolean items_tax_included;
    public BigDecimal coupon_discount_sum;
    public BigDecimal coupon_discount_tax;
    public BigDecimal order_discount;
    public BigDecimal items_tax_sum;
    public PurchaseOrderTokens tokens;
    public int items_units_sum;
    public PickupLocation pickup_location_details;
    public Payment billing;
    public String order_type;
}
