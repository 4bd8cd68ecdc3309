/*
 * Handles the result of the ship-to cart update that SubmitAddressCallback starts when the order
 * body's zip or state differs from the cart, and reaches the screen through that callback's
 * activity field. Both outcomes hide the progress indicator. An error always scrolls back to the
 * top, while a successful update scrolls there only if the activity's cart still has a different
 * state from the body.
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.feed.CartManager;
import app.feed.CartHelper;

public class AddressValidationCallback implements CartManager.CartCallback {
    public final SubmitAddressCallback parent;

    public AddressValidationCallback(SubmitAddressCallback submitAddressCallback) {
        this.parent = submitAddressCallback;
    }

    @Override
    public void onCartUpdated(CartBackend cartBackend) {
        this.parent.activity.hideProgress();
        if (CartHelper.isStateMismatch(this.parent.activity.getResources(), false, this.parent.activity.cart, this.parent.body)) {
            this.parent.activity.scrollToY(0);
        }
    }

    @Override
    public void onCartError(String error, String message) {
        this.parent.activity.hideProgress();
        // The server's message is preferred; an empty one falls back to the generic error.
        if (!TextUtils.isEmpty(message)) {
            AppCompatActivity appCompatActivity = this.parent.activity;
            if (appCompatActivity != null) {
                Snackbar.make(appCompatActivity.findViewById(android.R.id.content), message, 0).show();
            }
        } else {
            CartHelper.showGenericError(this.parent.activity);
        }
        this.parent.activity.scrollToY(0);
    }
}
