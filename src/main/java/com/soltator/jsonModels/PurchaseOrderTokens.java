package com.soltator.jsonModels;

import java.io.Serializable;

/**
 * The tokens of a purchase order's payment (PayPal): the one to cancel it with.
 */
public class PurchaseOrderTokens implements Serializable {
    public String Cancelled;
}
