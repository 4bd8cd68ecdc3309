package com.soltator.jsonModels;

import java.util.Currency;
import java.util.List;
import java.io.Serializable;
import java.math.BigDecimal;

public class PurchaseOrderFull implements Serializable {
    public String id;
    public PurchaseOrderTokens tokens;
    public Status status;
    public String pay_confirm_url;
    public List<PurchaseItem> items;
    public Currency currency_code;
    public BigDecimal coupon_discount_sum;
    public BigDecimal coupon_discount_tax;
    public BigDecimal items_tax_sum;
    public BigDecimal shipping_tax;
    public boolean items_tax_included;
}
