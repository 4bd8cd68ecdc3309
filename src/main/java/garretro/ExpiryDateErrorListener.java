/*
 * Shows an expiry-date field error on the layout whenever the edit text reports one.
 */
package garretro;

import android.content.Context;

import app.checkout2.AddressFormController;
import com.stripe.android.view.StripeEditText;
import com.soltator.checkout.R;
import com.soltator.checkout.views.ExpiryDateTextInputLayout;

public final class ExpiryDateErrorListener implements StripeEditText.ErrorMessageListener {
    public final ExpiryDateTextInputLayout layout;
    public final Context context;

    @Override
    public final void displayErrorMessage(String message) {
        // Any non-null message shows the same fixed invalid string and ignores its text; a null
        // message does nothing, so any existing error stays as it is.
        if (message != null) {
            AddressFormController.showFieldError(context, layout, layout.getResources().getString(R.string.invalid));
        }
    }

    public ExpiryDateErrorListener(ExpiryDateTextInputLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

}
