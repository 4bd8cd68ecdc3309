package com.stripe.android.model;

/**
 * Stand-in for Stripe's Android SDK (not served here): the confirmation of a setup intent.
 */
public class ConfirmSetupIntentParams {
    public final PaymentMethodCreateParams paymentMethodCreateParams;
    public final String paymentMethodId;
    public final String clientSecret;

    public ConfirmSetupIntentParams(PaymentMethodCreateParams paymentMethodCreateParams, String paymentMethodId, String clientSecret) {
        this.paymentMethodCreateParams = paymentMethodCreateParams;
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
    }

    public static ConfirmSetupIntentParams create(PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        return new ConfirmSetupIntentParams(paymentMethodCreateParams, null, clientSecret);
    }

    public static ConfirmSetupIntentParams create(String paymentMethodId, String clientSecret) {
        return new ConfirmSetupIntentParams(null, paymentMethodId, clientSecret);
    }
}
