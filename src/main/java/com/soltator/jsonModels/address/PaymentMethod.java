package com.soltator.jsonModels.address;

import com.google.gson.annotations.SerializedName;

/**
 * The Stripe payment method type of a saved customer (Customer.stripePaymentMethodType); the
 * checkout only tells cards from the rest.
 */
public enum PaymentMethod {
    @SerializedName("card")
    CARD
}
