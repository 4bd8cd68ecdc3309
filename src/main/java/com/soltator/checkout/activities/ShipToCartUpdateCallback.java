/*
 * Handles the server's answer to the cart update that ShipToUpdateCallback sends, and reports
 * through that parent's activity and step callback. On success it stores the new cart, clears the
 * address field's error and calls onSuccess. A transport failure or an error response goes through
 * OrderSummaryActivity.failCheckout, which ends with onResult(false).
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.checkout2.CheckoutAddressView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import parsing.ErrorParser;

public class ShipToCartUpdateCallback implements Callback<CartBackend> {
    public final ShipToUpdateCallback parent;

    public ShipToCartUpdateCallback(ShipToUpdateCallback shipToUpdateCallback) {
        this.parent = shipToUpdateCallback;
    }

    @Override
    public void onFailure(Call<CartBackend> apiCall, Throwable throwable) {
        // A transport failure always uses the generic cart-update-failed text.
        this.parent.activity.hideProgress();
        ShipToUpdateCallback shipToUpdateCallback = this.parent;
        OrderSummaryActivity.failCheckout(shipToUpdateCallback.activity, shipToUpdateCallback.callback, shipToUpdateCallback.activity.getString(R.string.cart_update_failed));
    }

    @Override
    public void onResponse(Call<CartBackend> apiCall, Response<CartBackend> apiResponse) {
        String message;
        this.parent.activity.hideProgress();
        if (apiResponse.isSuccessful()) {
            CartBackend body = apiResponse.body();
            // onCartUpdated writes the cart to CartManager and rebinds the screen before the step
            // is reported as done.
            this.parent.activity.onCartUpdated(body);
            CheckoutAddressView checkoutAddressView = this.parent.activity.summaryBinding;
            checkoutAddressView.addressInfoLayout.getEditText().setError(null);
            checkoutAddressView.addressInfoLayout.setSmokeColor();
            this.parent.callback.onSuccess();
            return;
        }
        ErrorResponse emptyErrorResponse = ErrorParser.parse(apiResponse);
        String string = this.parent.activity.getString(R.string.cart_update_failed);
        // The server's message is used only when it is non-empty; a missing parsed body, a missing
        // error or a blank message falls back to the generic text.
        if (emptyErrorResponse == null || emptyErrorResponse.getError() == null || TextUtils.isEmpty(emptyErrorResponse.getError().getMessage())) {
            message = string;
        } else {
            message = emptyErrorResponse.getError().getMessage();
        }
        ShipToUpdateCallback shipToUpdateCallback = this.parent;
        OrderSummaryActivity.failCheckout(shipToUpdateCallback.activity, shipToUpdateCallback.callback, message);
    }
}
