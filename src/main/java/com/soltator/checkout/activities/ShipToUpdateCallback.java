/*
 * Second step of the address check in validateShippingAddress. It receives the address format for
 * the cart's country and sends a cart update with the new country, state and zip;
 * ShipToCartUpdateCallback handles the answer. The fields hold the form values read when the check
 * began.
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;

import app.feed.CartManager;
import app.feed.MessageHelper;
import app.feed.ShipToController;

import app.network2.SessionManager;

public class ShipToUpdateCallback implements CartManager.AddressCallback {
    public final OrderSummaryActivity activity;
    public final String country;
    public final String state;
    public final String zip;
    public final OrderSummaryActivity.CheckoutStepCallback callback;

    public ShipToUpdateCallback(OrderSummaryActivity orderSummaryActivity, String country, String state, String zip, OrderSummaryActivity.CheckoutStepCallback checkoutStepCallback) {
        this.activity = orderSummaryActivity;
        this.country = country;
        this.state = state;
        this.zip = zip;
        this.callback = checkoutStepCallback;
    }

    @Override
    public void onAddressFormat(AddressFormat addressFormat) {
        ShipTo shipTo;
        if (addressFormat != null) {
            shipTo = addressFormat.ship_to;
        } else {
            shipTo = null;
        }
        // Each value falls back to the cart's own: country when the new one is empty, and state
        // and zip when empty or when the country's ship-to settings have no such field. Carrier
        // service and pickup location are sent as null.
        PutCartBody putCartBody = new PutCartBody(this.activity.cart.coupon_discount != null ? this.activity.cart.coupon_discount.code : null, !TextUtils.isEmpty(this.country) ? this.country : this.activity.cart.shipping_country, ShipToController.hasStateField(shipTo) && !TextUtils.isEmpty(this.state) ? this.state : this.activity.cart.shipping_state, this.activity.cart.ice_pack, ShipToController.hasZipField(shipTo) && !TextUtils.isEmpty(this.zip) ? this.zip : this.activity.cart.shipping_zip, null, null);
        SessionManager.getInstance().getApi().updateCart(this.activity.cart.id, putCartBody).enqueue(new ShipToCartUpdateCallback(this));
    }

    @Override
    public void onAddressError(String error, String message) {
        // Without an address format, no update is sent and the step fails with a generic message.
        this.activity.hideProgress();
        OrderSummaryActivity orderSummaryActivity = this.activity;
        MessageHelper.showSnackbarText(orderSummaryActivity, orderSummaryActivity.getString(R.string.something_went_wrong_please_try_again_later));
        this.callback.onResult(false);
    }
}
