/*
 * Retrofit callback for an order-summary screen's address-format request. It stores the returned
 * format and attaches the prefill given at construction, fills the screen's address data from
 * stored delivery instructions and prefilled addresses, then restarts the payment flow and
 * refreshes payment options. Both outcomes first mark the request finished and last report the
 * format as loaded, so the screen's loading state clears whether or not the call succeeded. On
 * failure or a non-2xx response nothing else changes.
 */
package app.checkout.listeners;

import android.text.TextUtils;

import app.dispatch2.ActionRunnable;

import app.model.CheckoutState;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.restmanager.vivinomodels.OptionBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressFormatCallback2 implements Callback<AddressFormat> {
    public final OrderSummaryBaseActivity activity;
    public final Prefill prefill;

    public AddressFormatCallback2(OrderSummaryBaseActivity activity, Prefill prefill) {
        this.activity = activity;
        this.prefill = prefill;
    }

    @Override
    public void onFailure(Call<AddressFormat> call, Throwable t) {
        activity.onRequestFinished();
        activity.onAddressFormatLoaded();
    }

    @Override
    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        activity.onRequestFinished();
        if (response.isSuccessful()) {
            activity.addressFormat = response.body();
            // A successful response can still carry a null body, so the prefill is attached only
            // when a format arrived.
            if (activity.addressFormat != null) {
                activity.addressFormat.prefill = prefill;
            }

            if (activity.getCartBackend() != null && activity.getCartBackend().supportsDeliveryInstructions()) {
                OptionBackend instructions = activity.getCartBackend().getPreviouslyStoredDeliveryInstructions();
                // Blank stored instructions leave any existing note untouched.
                if (instructions != null && !TextUtils.isEmpty(instructions.name)) {
                    activity.addressData.note = instructions.name;
                }
            }

            // The billing customer is copied only when it has a non-empty last4, so a prefill
            // without a stored card does not overwrite the current customer.
            if (activity.addressFormat != null &&
                    activity.addressFormat.prefill != null &&
                    activity.addressFormat.prefill.billing != null &&
                    activity.addressFormat.prefill.billing.customer != null &&
                    !TextUtils.isEmpty(activity.addressFormat.prefill.billing.customer.last4)) {
                activity.addressData.customer = activity.addressFormat.prefill.billing.customer;
            }

            activity.paymentInProgress = true;
            activity.onPaymentReady();

            activity.paymentMethodsAdapter.addressFormat = activity.addressFormat;
            activity.paymentMethodsList.post(new ActionRunnable(this, 7));

            // Copy the prefilled shipping and billing addresses into the address data
            CheckoutState addressData = activity.addressData;
            AddressFormat addressFormat = activity.addressFormat;
            if (addressData != null && addressFormat != null &&
                    addressFormat.prefill != null &&
                    addressFormat.prefill.shipping != null) {
                addressData.params = addressFormat.prefill.shipping.address;
            }
            if (addressData != null && addressFormat != null &&
                    addressFormat.prefill != null &&
                    addressFormat.prefill.billing != null) {
                addressData.extras = addressFormat.prefill.billing.address;
            }

            activity.refreshPaymentOptions();

            // Ending and then starting the payment flow restarts it with the format, note,
            // customer and addresses just set.
            activity.onPaymentFlowEnd();
            activity.onPaymentFlowStart();
        }

        activity.onAddressFormatLoaded();
    }
}
