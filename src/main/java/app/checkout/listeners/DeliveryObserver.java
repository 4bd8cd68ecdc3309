/*
 * Decides which checkout screen follows the delivery step once the address format arrives. With no
 * format it opens the delivery address form. With a format it fills any empty shipping prefill
 * from the saved filters. It then goes straight to billing when filters exist and the shipping
 * data validates, or else opens the address finder for a result. Nothing happens while the
 * activity is finishing, and a cart id of 0 is tracked as a club flow.
 */
package app.checkout.listeners;

import android.content.Intent;

import androidx.lifecycle.Observer;

import app.checkout2.AddressFormController;
import app.model.CheckoutState;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.checkout.activities.DeliveryIntermediateActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.PrefillBase;

public final class DeliveryObserver implements Observer {
    public final DeliveryIntermediateActivity activity;
    public final long cartId;
    public final CheckoutState addressData;
    public final String countryCode;
    public final long clubId;
    public final String launchedFrom;

    /**
     * In the address finder and delivery address paths, a cart id or club id of 0 or less is left
     * out or passed as null.
     */
    public DeliveryObserver(DeliveryIntermediateActivity activity, long cartId, CheckoutState addressData, String countryCode, long clubId, String launchedFrom) {
        this.activity = activity;
        this.cartId = cartId;
        this.addressData = addressData;
        this.countryCode = countryCode;
        this.clubId = clubId;
        this.launchedFrom = launchedFrom;
    }

    @Override
    public final void onChanged(Object data) {
        DeliveryIntermediateActivity activity = this.activity;
        long cartId = this.cartId;
        CheckoutState addressData = this.addressData;
        String countryCode = this.countryCode;
        long clubId = this.clubId;
        String launchedFrom = this.launchedFrom;
        AddressFormat addressFormatData = (AddressFormat) data;

        // Skips navigation when the screen is already closing, so a late result cannot start
        // another activity.
        if (!activity.isFinishing()) {
            if (addressFormatData != null) {
                // The event category is "Club" only for cart id 0; for example, cart id 12 gives
                // null. The valid-shipping branch records a second "Shipping info" event after
                // this one.
                AddressFormController.trackNextButtonEvent("Review order", "Address finder", cartId == 0L ? "Club" : null);
                // Missing prefill levels are created one at a time so the shipping address can be
                // set below. An address the server already sent is kept; the saved filters only
                // fill a gap.
                if (addressFormatData.prefill == null) {
                    addressFormatData.prefill = new Prefill();
                }

                if (addressFormatData.prefill.shipping == null) {
                    addressFormatData.prefill.shipping = new PrefillBase();
                }

                if (addressFormatData.prefill.shipping.address == null) {
                    addressFormatData.prefill.shipping.address = addressData.filters;
                }

                // isShippingValid sees the format after the saved filters may have been copied in
                // as the shipping address.
                if (addressData.filters != null && AddressFormController.isShippingValid(addressFormatData)) {

                    AddressFormController.trackNextButtonEvent("Review order", "Shipping info", cartId == 0L ? "Club" : null);
                    AddressFormController.startBillingAddressActivity(activity, countryCode, activity.getIntent().getStringExtra("CurrencyCode"), cartId, addressData, "Shipping info", false);
                } else {
                    Intent intent = new Intent(activity, AddressFinderActivity.class);
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("CurrencyCode", activity.getIntent().getStringExtra("CurrencyCode"));
                    if (cartId > 0L) {
                        intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                    }

                    if (clubId > 0L) {
                        intent.putExtra("wine_club_id", clubId);
                    }

                    intent.putExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE", addressFormatData.autocomplete_finder);
                    intent.putExtra("ARG_ADDRESS_INTENT_DATA", addressData);
                    intent.putExtra("ARG_LAUNCHED_FROM", launchedFrom);
                    // Started for a result, so the finder's answer comes back to this activity's
                    // onActivityResult under request code 1003.
                    activity.startActivityForResult(intent, 1003);
                }
            } else {
                AddressFormController.trackNextButtonEvent("Review order", "Shipping info", cartId == 0L ? "Club" : null);
                // Ids of 0 or less become null before the delivery address screen is launched.
                AddressFormController.launchDeliveryAddressWithArgs(activity, countryCode, activity.getIntent().getStringExtra("CurrencyCode"), cartId > 0 ? cartId : null, clubId > 0 ? clubId : null, addressData, launchedFrom);
            }
        }
    }
}
