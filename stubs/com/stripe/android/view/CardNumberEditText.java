package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.stripe.android.model.CardBrand;

/**
 * Stand-in for Stripe's Android SDK (not served here): the card number field, which tells the card
 * network from the number's first digits.
 */
public class CardNumberEditText extends StripeEditText {

    public CardNumberEditText(Context context) {
        super(context);
    }

    public CardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardBrand getCardBrand() {
        String number = getText() == null ? "" : getText().toString().replace(" ", "");
        if (number.startsWith("34") || number.startsWith("37")) {
            return CardBrand.AmericanExpress;
        } else if (number.startsWith("4")) {
            return CardBrand.Visa;
        } else if (number.startsWith("5")) {
            return CardBrand.MasterCard;
        }
        return CardBrand.Unknown;
    }
}
