/*
 * Prepares and starts a Bancontact checkout. prepareOrder copies the prefilled billing and
 * shipping addresses into the inherited order and keeps the billing name. It then reports through
 * AddressCallback whether the address data is complete, first fetching the billing country's
 * address format when the two countries differ. startPayment later turns the order total into a
 * Bancontact source, using the stored billing name and a billing URL for the cart, and puts the
 * source id on the order before passing it to CheckoutCallback. onRedirect reloads the cart when
 * the redirect URI mentions billing.
 */
package app.checkout.payments;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Prefill;

import java.math.BigDecimal;

import app.checkout2.AddressFormController;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BancontactPayment extends PaymentMethod2 {
    public static final String TAG15 = BancontactPayment.class.getSimpleName();

    /**
     * Set by prepareOrder from the prefilled billing address and read by startPayment, so it keeps
     * any earlier value when prepareOrder sees no billing prefill.
     */
    public String billingName;

    public BancontactPayment() {
        super(R.string.bancontact, R.drawable.bancontact);
    }

    @Override
    public void prepareOrder(BigDecimal amount, final Coupon coupon, String retailerCode, Long cartId, AddressFormat addressFormat, final AddressCallback callback) {
        applyOrderDetails(amount, coupon, retailerCode, cartId);

        final Prefill prefill = addressFormat.prefill;
        // Without any prefill the address cannot be judged, so the callback gets false at once and
        // no address is copied into the order.
        if (prefill == null) {
            callback.onAddressResolved(this, false);
            return;
        }

        // The key that holds the name in the address map depends on the address format, so it is
        // looked up through the NAME mapping instead of being fixed.
        String nameKey = AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.NAME);

        if (prefill.billing != null && prefill.billing.address != null) {
            billingName = prefill.billing.address.get(nameKey);
            order.payment.fullAddress = prefill.billing.address;
        }

        if (prefill.shipping != null && prefill.shipping.address != null) {
            order.shipping.fullAddress = prefill.shipping.address;
        }

        final String billingCountry;
        if (prefill.billing != null && prefill.billing.address != null && prefill.billing.address.containsKey("country")) {
            billingCountry = prefill.billing.address.get("country");
        } else {
            billingCountry = null;
        }

        final String shippingCountry;
        if (prefill.shipping != null && prefill.shipping.address != null && prefill.shipping.address.containsKey("country")) {
            shippingCountry = prefill.shipping.address.get("country");
        } else {
            shippingCountry = null;
        }

        // load the billing country's format unless it matches the shipping country
        if (billingCountry == null || !billingCountry.equals(shippingCountry)) {
            // Also taken when billing has no country, in which case the request is made with a
            // null country. Billing NL with shipping BE fetches the NL format, while BE with BE
            // skips the request.
            SessionManager.getInstance().getApi().getAddressFormat(billingCountry).enqueue(new Callback<AddressFormat>() {
                @Override
                public void onFailure(Call<AddressFormat> call, Throwable t) {
                    callback.onAddressResolved(BancontactPayment.this, false);
                }

                @Override
                public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onAddressResolved(BancontactPayment.this, false);
                        return;
                    }
                    // The fetched fields replace those on the caller's AddressFormat in place, so
                    // that object carries the billing country's fields from here on, and the
                    // billing check runs against them.
                    addressFormat.fields = response.body().fields;
                    boolean isComplete = AddressFormController.isBillingValid(addressFormat);
                    callback.onAddressResolved(BancontactPayment.this, isComplete);
                }
            });
        } else {
            // Both addresses share a country, so the format already at hand checks the whole
            // address without a request.
            boolean isComplete = AddressFormController.isAddressComplete(addressFormat);
            callback.onAddressResolved(BancontactPayment.this, isComplete);
        }
    }

    @Override
    public void onRedirect(Uri redirectUri, PurchaseOrderFull value) {
        // A substring test on the whole URI, so any redirect whose path or query contains billing
        // triggers a cart reload.
        if (redirectUri.toString().contains("billing")) {
            loadCart();
        }
    }

    @Override
    public void startPayment(final CheckoutCallback callback, Context context) {
        final Stripe stripe = new Stripe(context, context.getString(R.string.STRIPE_PUBLISHABLE_KEY));

        String billingUrl = billingUrl(cartId);
        // The amount is passed in minor units: a total of 12.34 becomes 1234, and longValue drops
        // any leftover fraction, so 12.345 becomes 1234.
        SourceParams params = SourceParams.createBancontactParams(total.multiply(new BigDecimal(100)).longValue(), billingName, billingUrl, null, null);
        stripe.createSource(params, new ApiResultCallback<Source>() {

            @Override
            public void onError(Exception e) {
                Log.e(TAG15, "onError");
                callback.onError();
            }

            @Override
            public void onSuccess(Source source) {
                // The order is only handed on once the source exists, because the source id is
                // what it carries as its payment token.
                order.payment.stripe_token = source.getId();
                callback.onOrderReady(order);
            }
        });

    }
}
