/*
 * Wraps Stripe calls for a checkout activity. The constructor builds a Stripe client from the
 * publishable key string resource, confirmSetup confirms a SetupIntent from payment method params
 * and a client secret, and buildBillingDetails turns checkout form values into Stripe billing
 * details. Each form value is read from CheckoutState.extras under the field key that
 * AddressFormController maps to a given address role in the supplied AddressFormat.
 */
package app.checkout2;

import androidx.appcompat.app.AppCompatActivity;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.Address;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.checkout.R;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;

import app.model.CheckoutState;

public class StripeSetupHelper {

    public final AppCompatActivity activity;
    public final Stripe stripe;

    public StripeSetupHelper(AppCompatActivity activity) {
        this.activity = activity;
        this.stripe = new Stripe(activity, activity.getString(R.string.STRIPE_PUBLISHABLE_KEY));
    }

    public void confirmSetup(PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        ConfirmSetupIntentParams confirmSetupIntentParams = ConfirmSetupIntentParams.create(paymentMethodCreateParams, clientSecret);

        // PaymentConfiguration is initialised with the same key on every call, before the
        // confirmation starts.
        PaymentConfiguration.init(activity, activity.getString(R.string.STRIPE_PUBLISHABLE_KEY));
        // Because the activity is passed in, the Stripe library delivers the outcome to that
        // activity instead of returning it here.
        stripe.confirmSetupIntent(this.activity, confirmSetupIntentParams);
    }

    public PaymentMethod.BillingDetails buildBillingDetails(AddressFormat format, CheckoutState state) {
        PaymentMethod.BillingDetails.Builder billingDetailsBuilder = new PaymentMethod.BillingDetails.Builder();
        Address.Builder addressBuilder = new Address.Builder();

        // Each address part is read from extras under the key that the format maps to that role,
        // so changing the format's field mapping changes which form value lands in each part.
        addressBuilder.setState(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.STATE)));
        addressBuilder.setCity(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.CITY)));
        addressBuilder.setCountry(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.COUNTRY_CODE)));
        addressBuilder.setPostalCode(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.POSTAL_CODE)));
        addressBuilder.setLine1(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.STREET)));
        addressBuilder.setLine2(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.STREET2)));

        // Email, name and phone are read the same way and are set next to the built address.
        billingDetailsBuilder
                .setAddress(addressBuilder.build())
                .setEmail(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.EMAIL_ADDRESS)))
                .setName(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.NAME)))
                .setPhone(state.extras.get(AddressFormController.findFieldKeyForMapping(format, AddressMappingField.PHONE_NUMBER)));

        return billingDetailsBuilder.build();
    }
}
