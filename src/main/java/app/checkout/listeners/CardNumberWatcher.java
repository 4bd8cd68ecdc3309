/*
 * Keeps the security code field's length limit in step with the card number. After each change to
 * the card number text it reads the detected brand and sets the limit to 4 for American Express,
 * or to 3 for any other brand.
 */
package app.checkout.listeners;

import com.stripe.android.model.CardBrand;
import com.stripe.android.view.StripeEditText;
import com.soltator.checkout.activities.BillingAddressActivity;

public final class CardNumberWatcher implements StripeEditText.AfterTextChangedListener {
    public final BillingAddressActivity activity;

    public CardNumberWatcher(BillingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(String text) {
        BillingAddressActivity billingActivity = this.activity;
        // American Express cards use a four-digit security code
        if (billingActivity.binding.cardInput.getCardNumberEditText() != null && CardBrand.AmericanExpress == billingActivity.binding.cardInput.getCardNumberEditText().getCardBrand()) {
            billingActivity.binding.cvcInput.setInputFilters(4);
        } else {
            // Also reached when the number field is absent, so the limit falls back to 3.
            billingActivity.binding.cvcInput.setInputFilters(3);
        }
    }
}
