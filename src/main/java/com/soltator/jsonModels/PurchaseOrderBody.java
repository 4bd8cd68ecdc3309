package com.soltator.jsonModels;

import java.io.Serializable;
import com.soltator.databasemanager.othermodels.Address;

import java.math.BigDecimal;
import java.util.HashMap;

public class PurchaseOrderBody implements Serializable {
    public Shipping shipping = new Shipping();
    public Payment payment = new Payment();
    public String pay_confirm_url;
    public BigDecimal seen_total;
    public String coupon_code;
    public String shipping_instructions;

    /** Where the order goes: the address, the form's fields as entered, and the buyer's email. */
    public static class Shipping implements Serializable {
        public Address address;
        public HashMap<String, String> fullAddress;
        public String email;
    }
}
