/*
 * Builds the cart update request once the address format for the shipping country arrives, then
 * sends it with a CartUpdateCallback that reads this object's fields. The form's state and zip
 * replace the cart's stored values only when ShipToController reports that field for the format
 * and the form value is non-empty. Otherwise the cart's own shipping_state and shipping_zip are
 * sent back unchanged.
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;
import android.view.View;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;

import app.feed.CartManager;
import app.feed.MessageHelper;
import app.feed.ShipToController;

import app.network2.SessionManager;

public class AddressUpdateCallback implements CartManager.AddressCallback {

    public final DeliveryAddressActivity activity;
    public final String state;
    public final String zip;
    /**
     * When true, CartUpdateCallback opens billing after a successful update. When false, nothing
     * follows the update, because the caller has already moved on.
     */
    public final boolean proceedToBilling;
    /**
     * Screen name handed to goToBillingInfo as its current screen; the constructor receives it as
     * the current step.
     */
    public final String nextStep;

    public AddressUpdateCallback(DeliveryAddressActivity deliveryAddressActivity, String stateKey, String zipKey, boolean b, String currentStep) {
        this.activity = deliveryAddressActivity;
        this.state = stateKey;
        this.zip = zipKey;
        this.proceedToBilling = b;
        this.nextStep = currentStep;
    }

    @Override
    public void onAddressFormat(AddressFormat format) {
        // A null format gives a null ship_to, which goes straight into the has-field checks below.
        ShipTo ship_to = format != null? format.ship_to : null;
        // The coupon code is kept from the cart. The country prefers the activity's current
        // shippingCountry over the cart's, so a country picked in the form wins. The last two
        // arguments are left null.
        PutCartBody body = new PutCartBody(activity.cart.coupon_discount != null? activity.cart.coupon_discount.code : null,
                !TextUtils.isEmpty(activity.shippingCountry)? activity.shippingCountry : activity.cart.shipping_country,
                ShipToController.hasStateField(ship_to) && !TextUtils.isEmpty(this.state)? this.state : activity.cart.shipping_state,
                activity.cart.ice_pack,
                ShipToController.hasZipField(ship_to) && !TextUtils.isEmpty(this.zip)? this.zip : activity.cart.shipping_zip,
                null , null);
        SessionManager.getInstance().getApi().updateCart(activity.cart.id, body).enqueue(new CartUpdateCallback(this));
    }

    @Override
    public void onAddressError(String error, String t) {
        activity.loadingContainer.setVisibility(View.GONE);
        MessageHelper.showSnackbarText(activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
    }
}
