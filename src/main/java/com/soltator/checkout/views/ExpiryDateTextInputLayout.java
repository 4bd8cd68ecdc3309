package com.soltator.checkout.views;

import android.content.Context;
import android.util.AttributeSet;

import com.soltator.views.TextInputLayoutWithEditText;

/**
 * The card expiry field of the billing page, typed as MM/YY.
 */
public class ExpiryDateTextInputLayout extends TextInputLayoutWithEditText {

    public ExpiryDateTextInputLayout(Context context) {
        super(context);
    }

    public ExpiryDateTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The month and the four-digit year typed, or null when the text is not MM/YY. */
    public int[] getExpiryDate() {
        String[] parts = getText() == null ? new String[0] : getText().split("/");
        try {
            return parts.length == 2 ? new int[]{Integer.parseInt(parts[0].trim()), 2000 + Integer.parseInt(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
