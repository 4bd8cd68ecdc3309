/*
 * Handles the reply to an address-format request for the delivery address screen. A failed call or
 * response hides the loader and shows a snackbar. A success attaches the prefill and narrows the
 * country and state pick lists to the valid shipping locations. It then builds the address form on
 * the activity, fills it from the activity's prefill map and restyles the filled inputs. Last, it
 * reveals the continue button and, where the cart allows, the delivery-instructions input. Many
 * activity fields are read and written here, so the activity must be set up before the reply
 * arrives.
 */
package app.checkout.listeners;

import android.text.TextUtils;
import android.view.View;

import app.checkout2.AddressFormController;
import app.feed.MessageHelper;
import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.ExternalPrefills;
import com.soltator.jsonModels.address.Field;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.views.TextInputLayoutWithEditText;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AddressFormatCallback implements Callback<AddressFormat> {
    public final DeliveryAddressActivity activity;
    public final Prefill prefill;
    public final ValidShippingLocations locations;

    public AddressFormatCallback(DeliveryAddressActivity activity, Prefill prefill, ValidShippingLocations validShippingLocations) {
        this.activity = activity;
        this.prefill = prefill;
        this.locations = validShippingLocations;
    }

    @Override
    public void onFailure(Call<AddressFormat> call, Throwable throwable) {
        // The loader is hidden on network failure here and on every response below, so it never
        // outlives the call.
        activity.loadingContainer.setVisibility(View.GONE);
        MessageHelper.showSnackbarText(activity, "Failure! ... in getAddressFormat onFailure");
    }

    @Override
    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        activity.loadingContainer.setVisibility(View.GONE);
        // A non-2xx response stops here, leaving the form unbuilt and the continue button hidden.
        if (!response.isSuccessful()) {
            MessageHelper.showSnackbarText(activity, "Failure! ... in getAddressFormat onResponse");
            return;
        }

        AddressFormat addressFormat = response.body();
        if (addressFormat != null) {
            // The prefill given at construction replaces whatever prefill the server sent.
            addressFormat.prefill = prefill;
        }

        ValidShippingLocations locations = this.locations;
        Objects.requireNonNull(activity);

        // Restrictions apply only when valid shipping locations were supplied and the format has
        // fields; otherwise the server's lists are used as they are.
        if (locations != null && addressFormat != null && addressFormat.fields != null) {
            if (addressFormat.fields.containsKey("country")) {
                Field country = addressFormat.fields.get("country");
                if (country != null && country.list != null && locations.country != null &&
                        locations.country.entries != null && !locations.country.entries.isEmpty()) {
                    // The country field's own list is replaced outright, but only when the field
                    // already has a list and the allowed set is non-empty, so an empty restriction
                    // never empties the picker.
                    country.list = locations.country;
                }
            }

            if (addressFormat.fields.containsKey("state")) {
                Field state = addressFormat.fields.get("state");
                if (state != null && state.list != null && locations.state != null &&
                        locations.state.entries != null && !locations.state.entries.isEmpty()) {
                    // For state the field's original list is kept and the allowed set is stored
                    // separately in availableLocationsList.
                    state.availableLocationsList = locations.state;
                }
            }
        }

        // Saved address data is reused only when the shipping country still equals the initial
        // country, ignoring case; after a country change the form starts empty.
        activity.addressForm = new AddressFormController(activity, activity.shippingCountry, addressFormat,
                activity.shippingContainer, true, activity.initialCountry.equalsIgnoreCase(activity.shippingCountry) ? activity.addressData : null);
        activity.addressForm.setupFields();
        // Collected straight after setup, so formFields hold the values from before the prefill
        // below is applied.
        activity.formFields = activity.addressForm.collectAddressValues();

        Map<String, String> addressPrefill = activity.addressPrefill;
        if (addressPrefill != null) {
            AddressFormController form = activity.addressForm;
            boolean fromLocation = activity.prefillFromLocation;
            Objects.requireNonNull(form);
            for (Map.Entry<String, String> entry : addressPrefill.entrySet()) {
                if (fromLocation) {
                    // Location values only go into fields that accept GPS fill-in for this key
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        AddressFormat formFormat = form.addressFormat;
                        if (formFormat != null) {
                            HashMap<String, Field> fields = formFormat.fields;
                            if (fields != null) {
                                for (Map.Entry<String, Field> fieldEntry : fields.entrySet()) {
                                    Field field = fieldEntry.getValue();
                                    if (field != null) {
                                        ExternalPrefills externalPrefills = field.external_prefills;
                                        if (externalPrefills != null) {
                                            ArrayList<AddressMappingField> gpsFillIn = externalPrefills.gps_fill_in;
                                            if (gpsFillIn != null
                                                    && gpsFillIn.contains(AddressMappingField.valueOf(key.toUpperCase()))) {
                                                form.setFieldValue(field, value);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Location entries never fall through to the plain key lookup below.
                    continue;
                }
                // Prefill that did not come from location is written straight to the field with
                // the matching key.
                form.setFieldValueByKey(entry.getKey(), entry.getValue());
            }

            AddressFormController filledForm = activity.addressForm;
            // Runs only when a prefill map exists: every input that now holds non-empty text is
            // restyled with setCashColor.
            for (Field field : filledForm.fieldLayouts.keySet()) {
                TextInputLayoutWithEditText input = filledForm.fieldLayouts.get(field);
                if (input != null && input.getEditText() != null && input.getEditText().getText() != null
                        && !TextUtils.isEmpty(input.getEditText().getText().toString())) {
                    input.setCashColor();
                }
            }
        }

        activity.continueContainer.setVisibility(View.VISIBLE);
        // The delivery-instructions input appears only for a cart that supports it; tapping it
        // opens a dialog seeded with its current text.
        if (activity.cart != null && activity.cart.supportsDeliveryInstructions()) {
            activity.deliveryInstructionsInput.setVisibility(View.VISIBLE);
            activity.deliveryInstructionsInput.setOnClickListener(v -> AddressFormController.showDeliveryInstructionsDialog(activity, activity.deliveryInstructionsInput.getText()));
        }

        if (activity.cart != null) {
            // Runs only when a cart exists, after the form and the continue button are in place.
            activity.updateCartIfChanged("Shipping info", false);
        }
    }
}
