package com.soltator.checkout.jsonModels.google;

/**
 * The PaymentData JSON Google Pay returns: the buyer's email, the shipping address and the
 * chosen card with its billing address.
 */
public class GooglePaymentMethod {
    public String email;
    public Address shippingAddress;
    public PaymentMethodData paymentMethodData;

    public static class PaymentMethodData {
        public Info info;
    }

    public static class Info {
        public Address billingAddress;
    }
}
