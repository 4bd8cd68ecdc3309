/*
 * Handles Google Pay checkout: it opens the payment sheet, turns the sheet's result into a card
 * source and maps the returned addresses into an order. prepareOrder only records the order
 * details and the address format, and it reports the address as complete. onActivityResult parses
 * the returned PaymentData, creates a source from it and hands the JSON and the source to a
 * RequestRunnable on a new single-thread executor. applyPaymentMethod and copyAddressFields fill
 * an order's address maps using formats fetched per country, and appendField joins values that
 * land on the same key.
 */
package app.checkout.payments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.wallet.PaymentData;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.soltator.CoreApplication;
import com.soltator.checkout.jsonModels.google.Address;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.checkout2.GooglePayHelper;
import app.dispatch2.RequestRunnable;
import app.network2.SessionManager;
import converters.GsonHolder;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;


public class GooglePayPayment extends PaymentMethod2 {
    public static final String TAG17 = GooglePayPayment.class.getSimpleName();

    /**
     * Set by prepareOrder. applyPaymentMethod uses it as the last fallback when no country format
     * can be fetched.
     */
    public AddressFormat addressFormat;

    public GooglePayPayment() {
        super(R.string.android_pay, R.drawable.google_pay);
    }

    /**
     * Returns a four-line summary: the name, both address lines, locality with postal code, then
     * the country code. Any exception, including one from missing payment or shipping data, is
     * caught and gives null.
     */
    public static String parseShippingAddress(Intent data) {
        PaymentData paymentData = PaymentData.getFromIntent(data);

        try {
            JSONObject json = new JSONObject(paymentData.toJson());
            GooglePaymentMethod payment = GsonHolder.gson.fromJson(json.toString(), GooglePaymentMethod.class);
            return payment.shippingAddress.name + '\n' +
                    payment.shippingAddress.address1 + ' ' + payment.shippingAddress.address2 + '\n' +
                    payment.shippingAddress.locality + ' ' + payment.shippingAddress.postalCode + '\n' +
                    payment.shippingAddress.countryCode;
        } catch (Exception e) {
            Log.e(TAG17, "JSONException", e);
            return null;
        }
    }

    @Override
    public void prepareOrder(BigDecimal amount, Coupon coupon, String couponCode, Long cartId, AddressFormat addressFormat, AddressCallback callback) {
        applyOrderDetails(amount, coupon, couponCode, cartId);
        this.addressFormat = addressFormat;

        // No prefill or format check is made, so every call reports the address as complete.
        callback.onAddressResolved(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PaymentData paymentData = PaymentData.getFromIntent(data);
        // getFromIntent gives null when the intent carries no payment data. The method then ends
        // without creating a source or calling anything back.
        if (paymentData == null) {
            return;
        }

        try {
            final JSONObject json = new JSONObject(paymentData.toJson());

            // Uses the application instance as context, since this method receives no Context.
            Stripe stripe = new Stripe(CoreApplication.instance, CoreApplication.instance.getString(R.string.STRIPE_PUBLISHABLE_KEY));
            stripe.createSource(SourceParams.createCardParamsFromGooglePay(json), new ApiResultCallback<Source>() {
                @Override
                public void onSuccess(final Source source) {
                    // The follow-up work runs on a fresh single-thread executor created for each
                    // successful source, not on the callback's thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new RequestRunnable(GooglePayPayment.this, json, source, 5));
                }

                @Override
                public void onError(Exception error) {
                    Log.e(TAG17, "onError", error);
                    // A failure is only logged and reported to the application's logging. Nothing
                    // here notifies the checkout flow.
                    CoreApplication.instance.logMessage("GooglePayPaymentProvider stripe.createSource failed");
                    CoreApplication.instance.logException(error);
                }
            });
        } catch (JSONException e) {
            Log.e(TAG17, "JSONException", e);
        }
    }

    @Override
    public void onRedirect(Uri redirectUri, PurchaseOrderFull value) {
        if (redirectUri.toString().contains("billing")) {
            loadCart();
        }
    }

    @Override
    public Long getCartId() {
        // Returns the inherited cartId field as it stands.
        return cartId;
    }

    public void copyAddressFields(AddressFormat addressFormat, Map<String, String> output, Address input) {
        // The output map is emptied first, so appendField only joins values when two mapping
        // fields resolve to the same key within this call.
        output.clear();
        for (AddressMappingField field : EnumSet.allOf(AddressMappingField.class)) {
            Objects.toString(field);
            // Fields with no Google Pay key in the format are skipped. EMAIL_ADDRESS has no case
            // below, so it adds nothing here even when a key exists.
            final String fieldKey = GooglePayHelper.findGooglePayFieldKey(addressFormat, field);
            if (fieldKey != null) {
                switch (field) {
                    case CITY:
                        appendField(output, fieldKey, input.locality);
                        break;
                    case COUNTRY_CODE:
                        appendField(output, fieldKey, input.countryCode);
                        break;
                    case STATE:
                        appendField(output, fieldKey, input.administrativeArea);
                        break;
                    case STREET:
                        appendField(output, fieldKey, input.address1);
                        break;
                    case STREET2:
                        // Both extra address lines go into the second street field as one joined
                        // string.
                        appendField(output, fieldKey, input.address2 + input.address3);
                        break;
                    case NAME:
                        appendField(output, fieldKey, input.name);
                        break;
                    case POSTAL_CODE:
                        appendField(output, fieldKey, input.postalCode);
                        break;
                    case PHONE_NUMBER:
                        appendField(output, fieldKey, input.phoneNumber);
                        break;
                }
            }
        }
    }

    public void applyPaymentMethod(GooglePaymentMethod result, PurchaseOrderBody order) {
        // use the addressFormat as a fallback if the shipping format can't be loaded
        AddressFormat shippingAddressFormat = addressFormat;

        // fetch the shipping address format
        try {
            // This is a blocking execute, so applyPaymentMethod has to run off the main thread. An
            // IOException or an unsuccessful response keeps the fallback format.
            Response<AddressFormat> shippingAddressFormatResponse = SessionManager.getInstance().getApi().getAddressFormat(result.shippingAddress.countryCode).execute();
            if (shippingAddressFormatResponse.isSuccessful()) {
                shippingAddressFormat = shippingAddressFormatResponse.body();
            }
        } catch (IOException ignored) {
        }

        // the shipping format is the fallback for the billing format
        AddressFormat paymentAddressFormat = shippingAddressFormat;

        // fetch the billing address format
        if (result.paymentMethodData != null &&
                result.paymentMethodData.info != null &&
                result.paymentMethodData.info.billingAddress != null) {
            try {
                // Only attempted when the result carries a billing address. Its own country picks
                // the format, so billing in FR with shipping in DE fetches two different formats.
                Response<AddressFormat> paymentAddressFormatResponse = SessionManager.getInstance().getApi().getAddressFormat(result.paymentMethodData.info.billingAddress.countryCode).execute();
                if (paymentAddressFormatResponse.isSuccessful()) {
                    paymentAddressFormat = paymentAddressFormatResponse.body();
                }
            } catch (IOException ignored) {
            }
        }

        // Shipping values go into the order's existing shipping map, which copyAddressFields
        // clears first.
        copyAddressFields(shippingAddressFormat, order.shipping.fullAddress, result.shippingAddress);
        // The email key is looked up in the shipping format and reused for the billing map.
        final String emailKey = GooglePayHelper.findGooglePayFieldKey(shippingAddressFormat, AddressMappingField.EMAIL_ADDRESS);
        order.shipping.fullAddress.put(emailKey, result.email);
        if (result.paymentMethodData != null &&
                result.paymentMethodData.info != null &&
                result.paymentMethodData.info.billingAddress != null) {
            copyAddressFields(paymentAddressFormat, order.payment.fullAddress, result.paymentMethodData.info.billingAddress);
            order.payment.fullAddress.put(emailKey, result.email);
            final String phoneNumberKey = GooglePayHelper.findGooglePayFieldKey(paymentAddressFormat, AddressMappingField.PHONE_NUMBER);
            order.shipping.fullAddress.put(phoneNumberKey, result.paymentMethodData.info.billingAddress.phoneNumber);
        } else {
            // Without a billing address, the payment side shares the same map object as shipping,
            // so a later change to one shows in the other.
            order.payment.fullAddress = order.shipping.fullAddress;
        }
    }

    /**
     * Joins with a space when the key already holds a value. For example, Main St followed by Apt
     * 2 under one key leaves Main St Apt 2. Otherwise the value is stored as given.
     */
    public final void appendField(Map<String, String> fullAddress, String fieldKey, String input) {
        if (fullAddress.containsKey(fieldKey)) {
            fullAddress.put(fieldKey, fullAddress.get(fieldKey) + ' ' + input);
        } else {
            fullAddress.put(fieldKey, input);
        }
    }

    /**
     * Opens the Google Pay sheet for the cart's total (OrderSummaryBaseActivity's Google Pay
     * button); the result comes back to the activity with request code 4456.
     */
    public void showGPayOptions(Activity activity, CartBackend cart) {
        // A JSON error while building the request is logged, and the sheet is not shown.
        try {
            GooglePayHelper.launchGooglePay(activity, GooglePayHelper.buildPaymentDataRequest(cart.total_amount, cart.currency,
                    activity.getString(R.string.app_name), activity.getString(R.string.STRIPE_PUBLISHABLE_KEY)));
        } catch (JSONException e) {
            Log.e(TAG17, "JSONException", e);
        }
    }
}
