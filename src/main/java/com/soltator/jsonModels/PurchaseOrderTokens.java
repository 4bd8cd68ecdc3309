package com.soltator.jsonModels;

/**
 * The tokens of a purchase order's payment (PayPal): the one to cancel it with.
 */
public class PurchaseOrderTokens {
    public String Cancelled;
}
