/*
 * Applies a voucher code to the user's cart in the background. enqueueCouponCode stores the code
 * as JSON under a single unique name. performWork decodes the code, fetches all carts and passes
 * them to CartManager.replaceCarts, then looks for the one cart whose shipping country matches the
 * code's user country. It puts the code on that cart with updateCart. When the updated cart
 * reports a coupon discount code, an auto-applied voucher event is tracked, and the updated cart
 * is passed to CartManager.updateCart.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.feed.CartManager;
import app.feed.CartSubscription;
import app.network2.SessionManager;

import app.contract.SourceProvider;
import app.injection.UserPreferencesProvider;
import locator.ServiceLocator;

import analytics.Analytics;

import com.google.gson.Gson;
import com.soltator.models.VoucherCode;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


import androidx.work.ExistingWorkPolicy;

public class UpdateCartCouponCodeWorker extends ConnectedWorker {
    public UpdateCartCouponCodeWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueCouponCode(VoucherCode code) {
        Map<String, Object> input = new HashMap<>();
        input.put("voucher_code", new Gson().toJson(code));
        Data data = new Data(input);
        Data.toByteArrayInternal(data);
        // With WorkManager's APPEND policy a new code is chained after any pending work under this
        // name instead of replacing it, so codes are handled in the order enqueued.
        enqueueUniqueWork("queue_cart_coupon_code", data, UpdateCartCouponCodeWorker.class, ExistingWorkPolicy.APPEND);
    }

    @Override
    public ListenableWorker.Result performWork() {
        VoucherCode code = null;
        try {
            String serializedCode = getInputData().getString("voucher_code");
            code = new Gson().fromJson(serializedCode, VoucherCode.class);
        } catch (Exception ignored) {}

        if (code != null) {
            Response<ArrayList<CartBackend>> response = null;
            try {
                response = SessionManager.getInstance().getApi().getCarts()
                        .execute();
            } catch (IOException e) {
                return ListenableWorker.Result.retry();
            }

            if (response != null && response.isSuccessful()) {
                ArrayList<CartBackend> carts = response.body();
                if (carts != null) {
                    CartBackend userCart = null;
                    // Local carts are replaced with the fetched list before matching, whether or
                    // not a code ends up applied.
                    CartManager.replaceCarts(carts);

                    // Only a single cart for the user's country qualifies
                    int cgCounter = 0;
                    CartBackend potentialUserCart;
                    // Countries compare case-insensitively, so "us" matches "US"; carts with an
                    // empty shipping country never match.
                    for (CartBackend cart : carts) {
                        if (!TextUtils.isEmpty(cart.shipping_country) &&
                                cart.shipping_country.equalsIgnoreCase(code.getUserCountryCode())) {
                            cgCounter++;
                            potentialUserCart = cart;
                            userCart = potentialUserCart;
                        }
                    }
                    // With two matches userCart holds the last one, but cgCounter is 2, so it is
                    // cleared and no cart is updated.
                    if (cgCounter != 1) {
                        userCart = null;
                    }

                    if (userCart != null) {
                        // The body carries the cart's current shipping, ice pack, carrier and
                        // pickup values together with the new code.
                        PutCartBody putCartBody = new PutCartBody(code.voucherCode, userCart.shipping_country, userCart.shipping_state,
                                userCart.ice_pack, userCart.shipping_zip,
                                userCart.carrier_service_system_id, userCart.pickup_location_id);
                        Response<CartBackend> updateResponse = null;
                        try {
                            updateResponse = SessionManager.getInstance()
                                    .getApi()
                                    .updateCart(userCart.id, putCartBody)
                                    .execute();
                        } catch (IOException ignored) {
                        }
                        // A network error on the update leaves updateResponse null and is dropped,
                        // unlike the cart fetch above, which retries.
                        if (updateResponse != null && updateResponse.isSuccessful()) {
                            CartBackend updatedCart = updateResponse.body();
                            if (updatedCart != null) {
                                // The voucher event is tracked only when the backend returned a
                                // non-empty coupon code on the updated cart.
                                if (updatedCart.coupon_discount != null && !TextUtils.isEmpty(updatedCart.coupon_discount.code)) {
                                    CartSubscription cartSubscription = new CartSubscription(ServiceLocator.get(getApplicationContext(), SourceProvider.class).getSource(),
                                            ServiceLocator.get(getApplicationContext(), UserPreferencesProvider.class).getPreferences());
                                    // init runs before trackVoucherEvent on the freshly built
                                    // subscription.
                                    cartSubscription.init();
                                    cartSubscription.trackVoucherEvent(Analytics.AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_COUPON_AUTO_APPLIED_ACTION, code, null);
                                }
                                CartManager.updateCart(updatedCart);
                            }
                        }
                    }
                }
            }
        }

        // The remaining failure paths above also end here, so that work is not retried.
        return ListenableWorker.Result.success();
    }
}
