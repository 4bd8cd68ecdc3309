/*
 * Receives the cart update for a Google Pay order. When the cart is valid, it copies the cart's
 * total and a billing confirmation URL into the activity's purchase order and then checks the cart
 * out; errors hide progress and show a message.
 */
package app.listeners2;

import android.text.TextUtils;
import android.view.View;

import app.checkout.payments.PaymentMethod2;
import app.feed.CartHelper;
import app.feed.CartManager;
import com.google.android.material.snackbar.Snackbar;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

public class GooglePayCartCallback implements CartManager.CartCallback {

    /**
     * Holds the address callback; its activity field is the Google Pay screen that both methods
     * update.
     */
    public final GooglePayAddressCallback activity;
    public final long orderId;

    public GooglePayCartCallback(GooglePayAddressCallback activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onCartUpdated(CartBackend cart) {
        if (cart != null) {
            // The cart is stored even when invalid; only a valid cart goes on to checkout, and a
            // null cart leaves everything unchanged.
            activity.activity.cartBackend = cart;
            if (cart.valid) {
                activity.activity.purchaseOrder.seen_total = cart.total_amount;
                activity.activity.purchaseOrder.pay_confirm_url = PaymentMethod2.billingUrl(cart.id);
                // Checkout comes after seen_total and pay_confirm_url are set, and it is given
                // that same purchase order object.
                BaseGooglePayActivity.checkoutCart(activity.activity, orderId, activity.activity.purchaseOrder);
            }
        }
    }

    @Override
    public void onCartError(String code, String message) {
        activity.activity.hideProgress();

        // A non-empty server message is shown in a Snackbar over the content view, where 0 is
        // LENGTH_LONG; an empty or null message falls back to the generic cart error.
        if (!TextUtils.isEmpty(message)) {
            if (activity.activity != null) {
                View view = activity.activity.findViewById(android.R.id.content);
                Snackbar.make(view, message, 0).show();
            }

        } else {
            CartHelper.showGenericError(activity.activity);
        }
    }
}
