package com.soltator.checkout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.soltator.views.TextInputLayoutWithEditText;
import com.stripe.android.view.CardNumberEditText;

/**
 * The card number field of the billing page: an input layout around Stripe's card number field.
 */
public class CardNumberTextInputLayout extends TextInputLayoutWithEditText {

    public CardNumberTextInputLayout(Context context) {
        super(context);
    }

    public CardNumberTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public EditText createEditText() {
        CardNumberEditText editText = new CardNumberEditText(getContext());
        initializeEditTextProperty(editText);
        return editText;
    }

    public CardNumberEditText getCardNumberEditText() {
        return (CardNumberEditText) getEditText();
    }
}
