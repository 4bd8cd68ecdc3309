/*
 * Prepares a card checkout and builds a card payment source. prepareOrder needs both billing and
 * shipping prefills and copies their addresses into the inherited order. It reports completeness
 * through AddressCallback, and a saved card is also required. When the countries differ, it first
 * fetches the billing country's format. startPayment passes the order on unchanged.
 * createCardSource builds a separate order from the address values held in CheckoutState, sets
 * them on the card parameters and creates a source, which it accepts only when the source needs no
 * further flow.
 */
package app.checkout.payments;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Address;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Prefill;

import java.math.BigDecimal;

import app.checkout2.AddressFormController;
import app.model.CheckoutState;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardPayment extends PaymentMethod2 {

    public static String TAG16 = CreditCardPayment.class.getSimpleName();

    public CreditCardPayment() {
        super(R.string.credit_card, R.drawable.unknown_card);
    }

    @Override
    public void prepareOrder(BigDecimal amount, final Coupon coupon, String retailerCode, Long cartId, final AddressFormat addressFormat, final AddressCallback callback) {
        applyOrderDetails(amount, coupon, retailerCode, cartId);

        Prefill prefill = addressFormat.prefill;
        // Unlike the Bancontact and iDEAL paths, card checkout needs both prefill objects present.
        // If either is missing, the result is false before anything is copied to the order.
        if (prefill == null || prefill.billing == null || prefill.shipping == null) {
            callback.onAddressResolved(this, false);
            return;
        }
        order.payment.fullAddress = prefill.billing.address;
        order.shipping.fullAddress = prefill.shipping.address;

        final String billingCountry;
        // Read through addressFormat.prefill, which is the same object held in prefill above.
        if (addressFormat.prefill.billing.address != null && addressFormat.prefill.billing.address.containsKey("country")) {
            billingCountry = addressFormat.prefill.billing.address.get("country");
        } else {
            billingCountry = null;
        }

        final String shippingCountry;
        if (addressFormat.prefill.shipping.address != null && addressFormat.prefill.shipping.address.containsKey("country")) {
            shippingCountry = addressFormat.prefill.shipping.address.get("country");
        } else {
            shippingCountry = null;
        }

        // load the billing country's format unless it matches the shipping country
        if (billingCountry == null || !billingCountry.equals(shippingCountry)) {

            // When the countries differ, the request is made only if shipping is already valid and
            // a saved card exists. Otherwise the result is false without any network call.
            if (AddressFormController.isShippingValid(addressFormat) && AddressFormController.hasSavedCard(addressFormat)) {
                SessionManager.getInstance().getApi().getAddressFormat(billingCountry).enqueue(new Callback<AddressFormat>() {

                    @Override
                    public void onFailure(Call<AddressFormat> call, Throwable t) {
                        callback.onAddressResolved(CreditCardPayment.this, false);
                    }

                    @Override
                    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            callback.onAddressResolved(CreditCardPayment.this, false);
                            return;
                        }
                        // Overwrites the fields of the caller's format in place, so later readers
                        // of addressFormat see the billing country's fields.
                        addressFormat.fields = response.body().fields;
                        boolean isComplete = AddressFormController.isBillingValid(addressFormat);
                        callback.onAddressResolved(CreditCardPayment.this, isComplete);
                    }
                });
            } else {
                callback.onAddressResolved(this, false);
            }
        } else {
            // Same-country case: the result is true only when the full address check passes and a
            // saved card exists.
            boolean isComplete = AddressFormController.isAddressComplete(addressFormat) && AddressFormController.hasSavedCard(addressFormat);
            callback.onAddressResolved(this, isComplete);
        }
    }

    @Override
    public void onRedirect(Uri redirectUri, PurchaseOrderFull value) {
        if (redirectUri.toString().contains("billing")) {
            loadCart();
        }
    }

    @Override
    public void startPayment(final CheckoutCallback callback, Context context) {
        // No source is created here. The card source comes from createCardSource, and this only
        // passes on the order that prepareOrder filled.
        callback.onOrderReady(order);
    }

    public void createCardSource(final Stripe stripe, String currencyCode, final CheckoutState state, final AddressFormat addressFormat, final CardParams cardParams, final CheckoutCallback callback) {

        // Each value is read from state.extras under the key the format maps to that field, so the
        // keys follow the current address format. A missing entry yields null in the card address.
        final String name = state.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.NAME));
        final String countryCode = state.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.COUNTRY_CODE));
        final String administrative = state.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.STATE));
        final String street1 = state.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.STREET));
        final String street2 = state.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.STREET2));
        final String locality = state.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.CITY));
        final String postalCode = state.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.POSTAL_CODE));

        // The card params are changed in place, so the caller's CardParams carries the name,
        // currency and address after this call.
        cardParams.setName(name);
        cardParams.setCurrency(currencyCode);
        Address address = new Address.Builder()
                .setLine1(street1)
                .setLine2(street2)
                .setCity(locality)
                .setState(administrative)
                .setPostalCode(postalCode)
                .setCountry(countryCode)
                .build();
        cardParams.setAddress(address);

        final SourceParams sourceParams = SourceParams.createCardParams(cardParams);
        stripe.createSource(sourceParams, new ApiResultCallback<Source>() {
            @Override
            public void onSuccess(Source source) {
                // Only a source with no further flow is used. Any other flow, such as one that
                // needs a redirect, is reported as an error instead of a ready order.
                if (Source.Flow.None.equals(source.getFlow())) {
                    // A new order is built here instead of the inherited one, and it is filled
                    // only with the two address maps and the token.
                    PurchaseOrderBody order = new PurchaseOrderBody();
                    order.payment.fullAddress = state.extras;
                    // Shipping comes from state.params, while billing comes from state.extras, the
                    // same map the card address was read from.
                    order.shipping.fullAddress = state.params;
                    order.payment.stripe_token = source.getId();
                    callback.onOrderReady(order);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onError(Exception error) {
                Log.e(TAG16, "onError :" + error.getMessage());
                callback.onError();
            }
        });
    }
}
