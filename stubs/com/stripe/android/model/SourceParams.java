package com.stripe.android.model;

import org.json.JSONObject;

/**
 * Stand-in for Stripe's Android SDK (not served here): what a source is created from.
 */
public class SourceParams {
    public final String type;
    public final Long amount;
    public final String name;
    public final String returnUrl;
    public final CardParams cardParams;
    public final JSONObject googlePayPaymentData;

    public SourceParams(String type, Long amount, String name, String returnUrl, CardParams cardParams, JSONObject googlePayPaymentData) {
        this.type = type;
        this.amount = amount;
        this.name = name;
        this.returnUrl = returnUrl;
        this.cardParams = cardParams;
        this.googlePayPaymentData = googlePayPaymentData;
    }

    public static SourceParams createBancontactParams(long amount, String name, String returnUrl, String statementDescriptor, String preferredLanguage) {
        return new SourceParams("bancontact", amount, name, returnUrl, null, null);
    }

    public static SourceParams createIdealParams(long amount, String name, String returnUrl, String statementDescriptor, String bank) {
        return new SourceParams("ideal", amount, name, returnUrl, null, null);
    }

    public static SourceParams createCardParams(CardParams cardParams) {
        return new SourceParams("card", null, cardParams.name, null, cardParams, null);
    }

    public static SourceParams createCardParamsFromGooglePay(JSONObject googlePayPaymentData) {
        return new SourceParams("card", null, null, null, null, googlePayPaymentData);
    }
}
