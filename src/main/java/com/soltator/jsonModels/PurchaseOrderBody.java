package com.soltator.jsonModels;

import java.io.Serializable;
import java.math.BigDecimal;

public class PurchaseOrderBody implements Serializable {
    public Object shipping;
    public Payment payment;
    public String pay_confirm_url;
    public BigDecimal seen_total;
    public String coupon_code;
    public String shipping_instructions;
}
