package com.stripe.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Stand-in for Stripe's Android SDK (not served here): what a payment method is created from.
 */
public class PaymentMethodCreateParams {
    public final Card card;
    public final PaymentMethod.BillingDetails billingDetails;
    public final JSONObject googlePayPaymentData;

    public PaymentMethodCreateParams(Card card, PaymentMethod.BillingDetails billingDetails, JSONObject googlePayPaymentData) {
        this.card = card;
        this.billingDetails = billingDetails;
        this.googlePayPaymentData = googlePayPaymentData;
    }

    public static PaymentMethodCreateParams createCard(CardParams cardParams) {
        return new PaymentMethodCreateParams(new Card(cardParams.number, cardParams.expMonth, cardParams.expYear, cardParams.cvc), null, null);
    }

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams(card, billingDetails, null);
    }

    public static PaymentMethodCreateParams createFromGooglePay(JSONObject googlePayPaymentData) {
        return new PaymentMethodCreateParams(null, null, googlePayPaymentData);
    }

    public Card getCard() {
        return card;
    }

    /** A card, handed between screens in an Intent. */
    public static class Card implements Parcelable {
        public final String number;
        public final int expiryMonth;
        public final int expiryYear;
        public final String cvc;

        public Card(String number, int expiryMonth, int expiryYear, String cvc) {
            this.number = number;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(number);
            dest.writeInt(expiryMonth);
            dest.writeInt(expiryYear);
            dest.writeString(cvc);
        }

        public static final Creator<Card> CREATOR = new Creator<Card>() {
            @Override
            public Card createFromParcel(Parcel in) {
                return new Card(in.readString(), in.readInt(), in.readInt(), in.readString());
            }

            @Override
            public Card[] newArray(int size) {
                return new Card[size];
            }
        };
    }
}
