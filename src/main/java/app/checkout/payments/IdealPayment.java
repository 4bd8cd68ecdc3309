/*
 * Prepares and starts an iDEAL checkout. prepareOrder copies the prefilled addresses into the
 * inherited order and keeps the billing name. It reports through AddressCallback whether the
 * address is complete, first fetching the billing country's format when billing and shipping
 * countries differ. startPayment creates an iDEAL source for the total in minor units with the
 * stored name and the cart's billing URL, then stores the source id on the order before passing it
 * on. onRedirect reloads the cart on billing redirects.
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

public class IdealPayment extends PaymentMethod2 {

    public static final String TAG18 = IdealPayment.class.getSimpleName();

    /**
     * Filled by prepareOrder from the billing prefill and read by startPayment. It keeps any
     * earlier value when no billing address is prefilled.
     */
    public String billingName;

    public IdealPayment() {
        super(R.string.ideal, R.drawable.ideal);
    }

    @Override
    public void prepareOrder(BigDecimal amount, final Coupon coupon, String retailerCode, Long cartId, AddressFormat addressFormat, final AddressCallback callback) {
        applyOrderDetails(amount, coupon, retailerCode, cartId);

        final Prefill prefill = addressFormat.prefill;
        // A missing prefill reports false at once, before any address reaches the order.
        if (prefill == null) {
            callback.onAddressResolved(this, false);
            return;
        }

        // The name's map key comes from the format's NAME mapping, because formats name their
        // fields differently.
        String nameKey = AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.NAME);

        if (prefill.billing != null && prefill.billing.address != null) {
            billingName = prefill.billing.address.get(nameKey);
            order.payment.fullAddress = prefill.billing.address;
        }

        // Only the shipping prefill is checked here, so a null shipping address is copied into the
        // order as null.
        if (prefill.shipping != null) {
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
            // A null billing country also lands here, and the request is then made with a null
            // country. NL billing with NL shipping skips the request, while NL with DE fetches the
            // NL format.
            SessionManager.getInstance().getApi().getAddressFormat(billingCountry).enqueue(new Callback<AddressFormat>() {
                @Override
                public void onFailure(Call<AddressFormat> call, Throwable t) {
                    callback.onAddressResolved(IdealPayment.this, false);
                }

                @Override
                public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onAddressResolved(IdealPayment.this, false);
                        return;
                    }
                    // Replaces the caller's format fields in place with the billing country's
                    // fields, and billing validity is checked against those.
                    addressFormat.fields = response.body().fields;
                    boolean isComplete = AddressFormController.isBillingValid(addressFormat);
                    callback.onAddressResolved(IdealPayment.this, isComplete);
                }
            });
        } else {
            // Countries match, so the current format checks the whole address without a request.
            boolean isComplete = AddressFormController.isAddressComplete(addressFormat);
            callback.onAddressResolved(IdealPayment.this, isComplete);
        }
    }

    @Override
    public void onRedirect(Uri redirectUri, PurchaseOrderFull value) {
        // Any redirect whose full URI text contains billing reloads the cart. Other redirects are
        // ignored.
        if (redirectUri.toString().contains("billing")) {
            loadCart();
        }
    }

    @Override
    public void startPayment(final CheckoutCallback callback, Context context) {

        final Stripe stripe = new Stripe(context, context.getString(R.string.STRIPE_PUBLISHABLE_KEY));
        String billingUrl = billingUrl(cartId);
        // The total is scaled to minor units, so 25.00 becomes 2500. longValue discards any
        // remaining fraction.
        SourceParams sourceParams = SourceParams.createIdealParams(total.multiply(new BigDecimal(100)).longValue(), billingName, billingUrl, null, null);
        stripe.createSource(sourceParams, new ApiResultCallback<Source>() {
            @Override
            public void onError(Exception e) {
                Log.e(TAG18, "onError");
                callback.onError();
            }

            @Override
            public void onSuccess(Source source) {
                // The source id becomes the order's payment token before the order is reported
                // ready.
                order.payment.stripe_token = source.getId();
                callback.onOrderReady(order);
            }
        });
    }
}
