package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for Stripe's Android SDK (not served here): the card form's text field and its
 * listeners.
 */
public class StripeEditText extends AppCompatEditText {

    public interface ErrorMessageListener {
        void displayErrorMessage(String message);
    }

    public interface AfterTextChangedListener {
        void onTextChanged(String text);
    }

    public StripeEditText(Context context) {
        super(context);
    }

    public StripeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
