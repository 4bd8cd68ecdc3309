/*
 * Handles the reply to the cart update started by AddressUpdateCallback, reaching the activity and
 * the navigation flags through that callback's public fields. On success it stores the returned
 * cart in CartManager and, if asked, moves on to billing. On an HTTP error it shows the server's
 * message or a fallback text, and marks the country or state field when the error code names one.
 * A network failure shows the fallback text. Every path first hides the loading view.
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;
import android.view.View;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.feed.CartManager;
import app.feed.MessageHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import parsing.ErrorParser;

public class CartUpdateCallback implements Callback<CartBackend> {

    public final AddressUpdateCallback addressCallback;

    public CartUpdateCallback(AddressUpdateCallback addressCallback) {
        this.addressCallback = addressCallback;
    }

    @Override
    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        addressCallback.activity.loadingContainer.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            CartBackend cart = response.body();
            CartManager.updateCart(cart);
            // With proceedToBilling false nothing more happens here, because the continue click
            // has already navigated.
            if(addressCallback.proceedToBilling) addressCallback.activity.goToBillingInfo(addressCallback.nextStep);
        }
        else{
            // ErrorParser may give null or a response without an error object; both cases fall to
            // the fallback message in the last branch.
            ErrorResponse error = ErrorParser.parse(response);
            if (error != null && error.getError() != null) {
                if (!TextUtils.isEmpty(error.getError().getMessage())) {
                    MessageHelper.showSnackbarText(addressCallback.activity, error.getError().getMessage());
                } else {
                    MessageHelper.showSnackbarText(addressCallback.activity, addressCallback.activity.getString(R.string.cart_update_failed));
                }

                // The field error reuses the server message, even when that message was empty and
                // the snackbar showed the fallback text instead.
                if ("no_shipping_country".equals(error.getError().getCode())) {
                    addressCallback.activity.addressForm.showFieldErrorByKey("country", error.getError().getMessage());
                }
                else if ("no_shipping_state".equals(error.getError().getCode())) {
                    addressCallback.activity.addressForm.showFieldErrorByKey("state", error.getError().getMessage());
                }
            }
            else {
                MessageHelper.showSnackbarText(addressCallback.activity, addressCallback.activity.getString(R.string.cart_update_failed));
            }
        }
    }

    @Override
    public void onFailure(Call<CartBackend> call, Throwable t) {
        addressCallback.activity.loadingContainer.setVisibility(View.GONE);
        MessageHelper.showSnackbarText(addressCallback.activity, addressCallback.activity.getString(R.string.cart_update_failed));
    }
}
