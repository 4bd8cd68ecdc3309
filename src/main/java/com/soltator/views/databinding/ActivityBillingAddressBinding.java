package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.soltator.checkout.views.CardNumberTextInputLayout;
import com.soltator.checkout.views.CvcTextInputLayout;
import com.soltator.checkout.views.ExpiryDateTextInputLayout;
import com.soltator.views.R;

/**
 * The views of the billing step (activity_billing_address).
 */
public final class ActivityBillingAddressBinding {
    public final ScrollView rootView;
    public final CardNumberTextInputLayout cardInput;
    public final ExpiryDateTextInputLayout expiryInput;
    public final CvcTextInputLayout cvcInput;
    public final SwitchCompat sameAsShipping;
    public final LinearLayout addressForm;
    public final TextView errorText;
    public final Button reviewOrder;
    public final ProgressBar loading;

    private ActivityBillingAddressBinding(View root) {
        rootView = (ScrollView) root;
        cardInput = root.findViewById(R.id.card_input);
        expiryInput = root.findViewById(R.id.expiry_input);
        cvcInput = root.findViewById(R.id.cvc_input);
        sameAsShipping = root.findViewById(R.id.same_as_shipping);
        addressForm = root.findViewById(R.id.address_form);
        errorText = root.findViewById(R.id.error_text);
        reviewOrder = root.findViewById(R.id.review_order);
        loading = root.findViewById(R.id.loading);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ActivityBillingAddressBinding inflate(LayoutInflater inflater) {
        return new ActivityBillingAddressBinding(inflater.inflate(R.layout.activity_billing_address, null, false));
    }
}
