/*
 * Fetches, when needed, and applies delivery details for one cart with blocking calls, then
 * reports back on the activity's UI thread. A null shipTo triggers an address-format fetch for the
 * cart's shipping country; otherwise resolvedShipTo is used. That ship-to decides whether a cart
 * PUT is sent and which optional fields it carries. An HTTP error from either call is posted
 * through its own runnable and ends the run early; other outcomes end in one ResultRunnable of
 * kind 1, if the activity is still live.
 */
package app.feed;

import android.app.Activity;

import app.dispatch2.TaskRunnable;
import app.network2.SessionManager;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;
import app.background2.MatchesLoader;
import retrofit2.Response;
import parsing.ErrorParser;
import settings.NetworkUtils;

import java.io.IOException;

/**
 * Applies delivery details to an existing cart. When no ship-to is given, it is taken from the
 * address format of the cart's shipping country. If the ship-to needs them, the cart is updated
 * with the coupon code, shipping country, optional ship value and note, and ice-pack flag.
 * The result is reported to the callback on the UI thread.
 */
public final class CartUpdateRunnable implements Runnable {

    public final ShipTo shipTo;
    public final CartBackend cart;
    public final Activity activity;
    public final CartManager.CartCallback callback;
    public final ShipTo resolvedShipTo;
    public final String shipValue;
    public final String note;
    public final boolean persist;

    public CartUpdateRunnable(ShipTo shipTo,
                              CartBackend cart,
                              Activity activity,
                              CartManager.CartCallback callback,
                              ShipTo resolvedShipTo,
                              String shipValue,
                              String note,
                              boolean persist) {
        this.shipTo = shipTo;
        this.cart = cart;
        this.activity = activity;
        this.callback = callback;
        this.resolvedShipTo = resolvedShipTo;
        this.shipValue = shipValue;
        this.note = note;
        this.persist = persist;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;

        Response<AddressFormat> addressFormatApiResponse;
        Response<CartBackend> cartApiResponse;
        ShipTo shipTo = this.shipTo;
        // Only a null shipTo triggers the fetch below; when it is non-null, the fields tested
        // later come from resolvedShipTo, not from shipTo.
        ShipTo currentShipTo = this.resolvedShipTo;

        // Stays false unless the PUT succeeds, so a skipped update or a transport failure still
        // reaches onCartError.
        boolean success = false;
        String errorMessage;

        CartBackend updatedCart;
        if (NetworkUtils.isNetworkAvailable()) {
            if (shipTo == null) {
                try {
                    // execute() is a synchronous Retrofit call, so this runnable has to run off
                    // the main thread; an IOException becomes a null response.
                    addressFormatApiResponse = SessionManager.getInstance().getApi().getAddressFormat(this.cart.shipping_country).execute();
                } catch (IOException e) {
                    addressFormatApiResponse = null;
                }
                // With a transport failure there is no ship-to, so the field checks below decide
                // with null.
                if (addressFormatApiResponse == null) {
                    currentShipTo = null;
                } else if (!addressFormatApiResponse.isSuccessful()) {
                    if (activity != null && !activity.isFinishing()) {
                        ErrorResponse errorResponse = addressFormatApiResponse.errorBody() != null ? ErrorParser.parseError(addressFormatApiResponse) : null;
                        // Prefers the parsed server error message and falls back to the HTTP
                        // status message; the runnable gets kind 10.
                        activity.runOnUiThread(new TaskRunnable(this.callback, errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : addressFormatApiResponse.raw().message(), 10));
                    }
                    // Returning here skips the final ResultRunnable, so the callback hears only
                    // through the runnable posted above.
                    return;
                } else {
                    AddressFormat addressFormat = addressFormatApiResponse.body();
                    currentShipTo = addressFormat != null ? addressFormat.ship_to : null;
                }
            }

            // The cart is updated only when the ship-to has a state or zip field; otherwise the
            // run reports no cart and no error.
            if (ShipToController.hasStateField(currentShipTo) || ShipToController.hasZipField(currentShipTo)) {
                // Example: a ship-to with a zip field but no state field sends the note with a
                // null ship value; the coupon code is null when the cart has no coupon discount.
                PutCartBody putCartBody = new PutCartBody(
                        this.cart.coupon_discount == null ? null : this.cart.coupon_discount.code,
                        this.cart.shipping_country,
                        ShipToController.hasStateField(currentShipTo) ? this.shipValue : null,
                        this.cart.ice_pack,
                        ShipToController.hasZipField(currentShipTo) ? this.note : null,
                        null,
                        null
                );
                try {
                    cartApiResponse = SessionManager.getInstance().getApi().updateCart(this.cart.id, putCartBody).execute();
                } catch (IOException e) {
                    cartApiResponse = null;
                }
                if (cartApiResponse == null) {
                    updatedCart = null;
                } else if (!cartApiResponse.isSuccessful()) {
                    if (activity != null && !activity.isFinishing()) {
                        ErrorResponse errorResponse = cartApiResponse.errorBody() != null ? ErrorParser.parseError(cartApiResponse) : null;
                        // Same message choice as the address call, posted with kind 8.
                        activity.runOnUiThread(new MatchesLoader(this.callback, errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : cartApiResponse.raw().message(), 8));
                    }
                    return;
                } else {
                    updatedCart = cartApiResponse.body();
                    // The new cart goes to CartManager.updateCart only when persist is set; the
                    // callback receives it either way.
                    if (this.persist) {
                        CartManager.updateCart(updatedCart);
                    }
                    success = true;
                }
            } else {
                updatedCart = null;
            }
            // Every network-available path carries no message, so a skipped update or a transport
            // failure reports null error and code.
            errorMessage = null;
        } else {
            // This path reads the offline message only when an activity is present.
            errorMessage = activity != null ? activity.getString(R.string.no_internet_connection) : null;
            updatedCart = null;
        }

        if (activity != null && !activity.isFinishing()) {
            // Kind 1 routes to the cart callback; errorMessage fills both the error and code
            // arguments, and on success ResultRunnable also posts a CartChangedEvent.
            activity.runOnUiThread(new ResultRunnable(success, callback, updatedCart, errorMessage, errorMessage, 1));
        }
    }
}
