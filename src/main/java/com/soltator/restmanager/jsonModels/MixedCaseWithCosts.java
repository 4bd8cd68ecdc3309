/*
 * Extends MixedCase with the money side of a priced case: discount, shipping, tax total and
 * subtotal as BigDecimal, the currency, and whether prices include tax.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Currency;

public class MixedCaseWithCosts extends MixedCase {
    @SerializedName("discount")
    public BigDecimal discount;

    @SerializedName("shipping_cost")
    public BigDecimal shippingCost;

    @SerializedName("tax_total")
    public BigDecimal taxTotal;

    @SerializedName("subtotal")
    public BigDecimal subtotal;

    @SerializedName("currency_code")
    public Currency currencyCode;

    @SerializedName("includes_tax")
    public boolean includesTax;
}
