package com.stripe.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

    /** Called with the whole text after each change. */
    public void setAfterTextChangedListener(AfterTextChangedListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onTextChanged(s.toString());
            }
        });
    }
}
