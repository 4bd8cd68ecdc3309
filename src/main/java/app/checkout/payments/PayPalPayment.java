/*
 * Drives a PayPal checkout for the order body inherited from PaymentMethod2. prepareOrder,
 * normally reached through startCheckout, copies the total and confirm URL into the order, takes
 * the billing and shipping address maps from the prefill, and reports address validity through the
 * AddressCallback, sometimes after fetching a fresh address format from the API. startPayment then
 * builds success and cancel deep links carrying the cart id, wraps them Base64-encoded behind
 * REDIRECT_BASE_URL, and hands the order on. When one of those links comes back, onRedirect
 * enqueues background confirmation or cancellation work. startPayment reads cart.id, so
 * startCheckout must first have run with a non-null cart.
 */
package app.checkout.payments;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.checkout2.AddressFormController;
import app.network2.SessionManager;
import workdata.WorkDataBuilder;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.Payment;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.PayPalCancellationWorker;
import com.soltator.workers.PayPalConfirmationWorker;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


/**
 * Class which starts the payment over paypal
 */
public class PayPalPayment extends PaymentMethod2 {

    /**
     * The URL-safe Base64 form of an app deep link is appended directly after the trailing url= to
     * build the return and cancel URLs.
     */
    public static final String REDIRECT_BASE_URL;

    static {
        Locale locale = CoreApplication.locale;
        REDIRECT_BASE_URL = "https://shop.example/app_redirect?url=";
    }

    /**
     * Hands the PayPal title and icon resources to the base constructor, which also creates the
     * order with empty shipping and payment address maps.
     */
    public PayPalPayment() {
        super(com.soltator.checkout.R.string.paypal, com.soltator.checkout.R.drawable.paypal);
    }

    /**
     * Each path ends in exactly one onAddressResolved call: at once when there is no prefill or
     * both countries match, otherwise later from the Retrofit callback.
     */
    @Override
    public void prepareOrder(BigDecimal total, Coupon coupon, String payConfirmUrl, Long cartId, final AddressFormat addressFormat, final AddressCallback callback) {
        applyOrderDetails(total, coupon, payConfirmUrl, cartId);

        // Fill in shipping and billing address from the address format
        if (addressFormat.prefill == null) {
            // Without prefill the order keeps whatever address maps it already had, and the
            // address is reported as not valid.
            callback.onAddressResolved(this, false);
            return;
        }

        // These assignments replace the constructor's empty maps, so either side becomes null when
        // its prefill part is missing.
        order.payment.fullAddress = (addressFormat.prefill.billing != null) ? addressFormat.prefill.billing.address : null;
        order.shipping.fullAddress = (addressFormat.prefill.shipping != null) ? addressFormat.prefill.shipping.address : null;

        // pull new address format based on country code
        String billingCountry = (addressFormat.prefill.billing != null && addressFormat.prefill.billing.address != null && addressFormat.prefill.billing.address.containsKey("country"))
                ? addressFormat.prefill.billing.address.get("country") : null;

        String shippingCountry = (addressFormat.prefill.shipping != null && addressFormat.prefill.shipping.address != null && addressFormat.prefill.shipping.address.containsKey("country"))
                ? addressFormat.prefill.shipping.address.get("country") : null;

        // if not the same, we need to fetch a new address format
        if(billingCountry == null || !billingCountry.equals(shippingCountry))
        {
            // Reached when the billing country is missing or differs from shipping, e.g. billing
            // DE with shipping FR fetches the format for DE; a missing billing country sends null.
            Call<AddressFormat> addressFormatApiCall = SessionManager.getInstance().getApi().getAddressFormat(billingCountry);
            addressFormatApiCall.enqueue(new Callback<AddressFormat>() {
                @Override
                public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so then the old
                    // fields are kept and still validated.
                    if (response.body() != null)
                        addressFormat.fields = response.body().fields;

                    // This path checks only the billing side, unlike the matching-country path
                    // below.
                    callback.onAddressResolved(PayPalPayment.this, AddressFormController.isBillingValid(addressFormat));
                }

                @Override
                public void onFailure(Call<AddressFormat> call, Throwable error) {
                    callback.onAddressResolved(PayPalPayment.this, false);
                }
            });
                    // Returning here keeps the synchronous check below from firing a second
                    // callback before the network reply.
                    return;
        }

        // Reached only when both countries are present and equal, so the existing format is
        // reused.
        boolean isValid = AddressFormController.isAddressComplete(addressFormat);
        callback.onAddressResolved(this, isValid);
    }

    /**
     * Called when a redirect matching our redirect schemes is intercepted.
     * @param redirectedUri Uri which was intercepted
     * @param orderFull Full representation so far of the order.
     */
    @Override
    public void onRedirect(Uri redirectedUri, PurchaseOrderFull orderFull) {
        // A substring match on the whole URI; keying the unique work by order id with REPLACE
        // means a repeated success redirect replaces that order's pending confirmation instead of
        // queueing another.
        if (redirectedUri.toString().contains("paypal-redirect-success") ) {
            String orderId = orderFull.id;
            Map<String, String> params = new HashMap<>();
            params.put("purchase_order_id", orderId);
            Data data = WorkDataBuilder.build(params);
            ConnectedWorker.enqueueUniqueWork("PayPalConfirmationWorker" + orderId, data, PayPalConfirmationWorker.class, ExistingWorkPolicy.REPLACE);
        }

        if (redirectedUri.toString().contains("paypal-redirect-cancel")) {
            // The cancellation is only fired when the cart id in the url can be read and matches our cart id
            String cartIdString = redirectedUri.getQueryParameter("cart_id");
            // A missing or non-numeric cart_id makes parseInt throw, and a null cart throws on the
            // comparison; both are swallowed, so no cancellation is queued.
            try {
                int cartIdFromUrl = Integer.parseInt(cartIdString);
                // For example cart_id=42 with cart.id 42 queues cancellation using the order's
                // Cancelled token.
                if (cart.id == cartIdFromUrl) {
                    PayPalCancellationWorker.enqueueCancellation(orderFull.id, orderFull.tokens.Cancelled);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Will fill in all parameters for the order object and set it as being ready.
     * @param callback Callback to call when the order is ready.
     */
    @Override
    public void startPayment(PaymentMethod2.CheckoutCallback callback, Context context) {
        // Each call replaces any earlier PayPal block and redirect URLs on the order.
        this.order.payment.paypal = new Payment.PayPal();
        this.order.payment.paypal.redirect_urls = new Payment.RedirectUrls();

        String cancelUrl = String.format(Locale.US, "shoppayment2://shop.example/paypal-redirect-%s?cart_id=%d", "cancel", cart.id);
        String successUrl = String.format(Locale.US, "shoppayment2://shop.example/paypal-redirect-%s?cart_id=%d", "success", cart.id);

        String encodedSuccessUrl = null;
        try {
            // NO_WRAP drops line breaks and URL_SAFE uses - and _ instead of + and /, so the
            // encoded link fits into the url query parameter.
            encodedSuccessUrl = Base64.encodeToString(successUrl.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP|Base64.URL_SAFE);
        } catch (Exception e) {
        }
        this.order.payment.paypal.redirect_urls.return_url = REDIRECT_BASE_URL + encodedSuccessUrl;
        String encodedCancelUrl = null;
        try {
            encodedCancelUrl = Base64.encodeToString(cancelUrl.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP|Base64.URL_SAFE);
        } catch (Exception e) {
        }
        this.order.payment.paypal.redirect_urls.cancel_url = REDIRECT_BASE_URL + encodedCancelUrl;

        // Overriding the base startPayment, which only reports onError, this hands the filled
        // order to the checkout flow.
        callback.onOrderReady(this.order);
    }
}
