package com.stripe.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Stripe's Android SDK (not served here): the Google Pay tokenization specification
 * that names Stripe as the payment gateway.
 */
public class GooglePayConfig {
    public final String gatewayMerchantId;

    public GooglePayConfig(String gatewayMerchantId) {
        this.gatewayMerchantId = gatewayMerchantId;
    }

    public JSONObject getTokenizationSpecification() throws JSONException {
        return new JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", new JSONObject()
                        .put("gateway", "stripe")
                        .put("stripe:publishableKey", PaymentConfiguration.publishableKey)
                        .put("gatewayMerchantId", gatewayMerchantId));
    }
}
