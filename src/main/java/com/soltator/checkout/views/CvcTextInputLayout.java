package com.soltator.checkout.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.soltator.views.TextInputLayoutWithEditText;

/**
 * The security code field of the billing page; its length follows the card network.
 */
public class CvcTextInputLayout extends TextInputLayoutWithEditText {

    public CvcTextInputLayout(Context context) {
        super(context);
    }

    public CvcTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Caps the code at maxLength digits (4 for American Express, else 3). */
    public void setInputFilters(int maxLength) {
        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
