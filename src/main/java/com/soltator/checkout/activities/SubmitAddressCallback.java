/*
 * Final check before an order started by retryCheckout is submitted. Once the address format for
 * the cart's country loads, it compares the order body's zip and state with the cart, but only for
 * fields that country's form has.
 */
package com.soltator.checkout.activities;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;

import app.feed.CartManager;
import app.feed.CartHelper;
import app.feed.ShipToController;

import app.checkout.payments.PaymentMethod2;

public class SubmitAddressCallback implements CartManager.AddressCallback {
    public final OrderSummaryActivity activity;
    public final PurchaseOrderBody body;
    public final long cartId;

    public SubmitAddressCallback(OrderSummaryActivity orderSummaryActivity, PurchaseOrderBody purchaseOrderBody, long id) {
        this.activity = orderSummaryActivity;
        this.body = purchaseOrderBody;
        this.cartId = id;
    }

    @Override
    public void onAddressFormat(AddressFormat addressFormat) {
        ShipTo shipTo;
        if (addressFormat != null) {
            shipTo = addressFormat.ship_to;
        } else {
            shipTo = null;
        }
        this.activity.hideProgress();
        // A mismatch starts a ship-to update instead of submitting, and AddressValidationCallback
        // takes the result. A valid cart gets its current total and billing URL copied into the
        // body before submitOrder. An invalid cart only scrolls to the top.
        if ((ShipToController.hasZipField(shipTo) && CartHelper.isZipMismatch(false, this.activity.cart, this.body)) || (ShipToController.hasStateField(shipTo) && CartHelper.isStateMismatch(this.activity.getResources(), false, this.activity.cart, this.body))) {
            CartManager.startShipToUpdate(this.activity, shipTo, this.activity.cart, body.shipping.address.zip, body.shipping.address.state, true, new AddressValidationCallback(this));
        } else if (this.activity.cart.valid) {
            this.body.seen_total = this.activity.cart.total_amount;
            this.body.pay_confirm_url = PaymentMethod2.billingUrl(this.activity.cart.id);
            this.activity.submitOrder(this.cartId, this.body);
        } else {
            this.activity.scrollToY(0);
        }
    }

    @Override
    public void onAddressError(String error, String message) {
        // A failed format lookup stops the checkout with a toast and returns the user to the top.
        CoreApplication.showToast(R.string.error);
        this.activity.hideProgress();
        this.activity.scrollToY(0);
    }
}
