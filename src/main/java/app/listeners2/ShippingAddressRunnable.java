/*
 * Runnable that continues a checkout after a shipping address format arrives. It hides loading,
 * then checks whether the address state or zip disagrees with the cart. If either does, it starts
 * a ship-to update whose callback resumes the flow; otherwise it checks out a valid cart under the
 * stored order id.
 */
package app.listeners2;

import app.checkout.payments.PaymentMethod2;
import app.feed.CartHelper;
import app.feed.CartManager;
import app.feed.ShipToController;

import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class ShippingAddressRunnable implements Runnable {
    public final GooglePayAddressCallback owner;
    public final AddressFormat format;
    public final long orderId;

    @Override
    public final void run() {
        GooglePayAddressCallback errorHandler = this.owner;
        AddressFormat addressFormat = this.format;
        long j = this.orderId;
        // A null format yields a null shipTo, which is then passed to the field checks and to
        // startShipToUpdate.
        ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
        errorHandler.activity.hideLoading();
        // State is checked first, and a mismatch counts only when shipTo has a state field; a
        // state mismatch skips the zip check and goes straight to the ship-to update below.
        if (!ShipToController.hasStateField(shipTo) || !CartHelper.isStateMismatch(errorHandler.activity.getResources(), false, errorHandler.activity.cartBackend, errorHandler.activity.purchaseOrder)) {
            // Zip follows the same rule: only a zip field on shipTo together with a zip mismatch
            // sends control to the update.
            if (!ShipToController.hasZipField(shipTo) || !CartHelper.isZipMismatch(false, errorHandler.activity.cartBackend, errorHandler.activity.purchaseOrder)) {
                BaseGooglePayActivity baseGooglePayActivity = errorHandler.activity;
                // With no mismatch, a cart not marked valid ends the run here and no checkout is
                // made.
                if (baseGooglePayActivity.cartBackend.valid) {
                    // seen_total and pay_confirm_url are set on purchaseOrder before checkoutCart,
                    // so the order it submits carries the cart's current total and the billing URL
                    // for this cart id.
                    baseGooglePayActivity.purchaseOrder.seen_total = baseGooglePayActivity.cartBackend.total_amount;
                    BaseGooglePayActivity baseGooglePayActivity2 = errorHandler.activity;
                    baseGooglePayActivity2.purchaseOrder.pay_confirm_url = PaymentMethod2.billingUrl(baseGooglePayActivity2.cartBackend.id);
                    BaseGooglePayActivity baseGooglePayActivity3 = errorHandler.activity;
                    BaseGooglePayActivity.checkoutCart(baseGooglePayActivity3, j, baseGooglePayActivity3.purchaseOrder);
                    return;
                }
                return;
            }
        }
        BaseGooglePayActivity baseGooglePayActivity4 = errorHandler.activity;
        CartBackend cartBackend = baseGooglePayActivity4.cartBackend;
        // The address comes from purchaseOrder.shipping, so shipping must be set by this point;
        // its zip and state go to the update.
        Address address = baseGooglePayActivity4.purchaseOrder.shipping.address;
        // Validation resumes the flow with the same order id through GooglePayCartCallback.
        CartManager.startShipToUpdate(baseGooglePayActivity4, shipTo, cartBackend, address.zip, address.state, false, new GooglePayCartCallback(errorHandler, j));
    }

    public ShippingAddressRunnable(GooglePayAddressCallback errorHandler, AddressFormat addressFormat, long j) {
        this.owner = errorHandler;
        this.format = addressFormat;
        this.orderId = j;
    }
}
