/*
 * Refreshes the shipping state or zip on the user's carts for one country from a background thread
 * and hands the outcome to the UI thread. run fetches all carts and stores them through
 * CartManager.replaceCarts. For each cart it then fetches that country's address format; when the
 * format has a state or zip field and the cart ships to the same country, it sends a cart update
 * with the new field value. Successful updates are stored with CartManager.updateCart, and the
 * results and the last error seen travel in a CartResultRunnable that is posted only while the
 * activity is alive.
 */
package app.feed;

import android.app.Activity;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

import app.network2.SessionManager;
import parsing.ErrorParser;
import settings.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import retrofit2.Response;

public final class CartShippingUpdater implements Runnable {
    public final CartManager.ItemsCallback callback;
    public final String countryCode;
    /**
     * Only "state" and "zip" change the request; any other value sends the cart's current state
     * and zip unchanged.
     */
    public final String fieldType;
    public final String fieldValue;
    public final Activity activity;

    public CartShippingUpdater(String countryCode, String fieldType, String fieldValue, Activity activity, CartManager.ItemsCallback callback) {
        this.countryCode = countryCode;
        this.fieldType = fieldType;
        this.fieldValue = fieldValue;
        this.activity = activity;
        this.callback = callback;
    }

    public final void run() {
        // Stays false unless the cart list was fetched and no format fetch or cart update failed,
        // so a null or empty cart list counts as success.
        boolean success = false;
        String errorTitle = null, errorMessage = null;
        // Maps cart id to TRUE or FALSE for each cart an update was sent for; skipped carts are
        // absent, and carts whose update call threw map to FALSE.
        HashMap cartResults = new HashMap();
        if (NetworkUtils.isConnected()) {
            Response cartsResponse = null;

            try {
                // An IOException leaves the response null, which is reported below as a null cart
                // response.
                cartsResponse = SessionManager.getInstance().getApi().getCarts().execute();
            } catch (IOException e) {
            }

            if (cartsResponse != null) {
                if (cartsResponse.isSuccessful()) {
                    boolean fetchFailed = false;
                    boolean updateFailed = false;

                    ArrayList<CartBackend> cartBackendList = (ArrayList) cartsResponse.body();
                    // The fetched list replaces the stored carts before any update is tried, so
                    // the store changes even when later steps fail.
                    CartManager.replaceCarts(cartBackendList);
                    if (cartBackendList != null) {
                        for (int i = 0; i < cartBackendList.size(); i++) {
                            CartBackend cartItem = cartBackendList.get(i);
                            Response formatResponse = null;

                            try {
                                // The same country's format is requested again for every cart; an
                                // IOException here marks the fetch as failed, but the loop goes on
                                // to the next cart.
                                formatResponse = SessionManager.getInstance().getApi().getAddressFormat(this.countryCode).execute();
                            } catch (IOException e) {
                                errorTitle = "fetch ship to failed";
                                errorMessage = e.getMessage();
                                fetchFailed = true;
                            }

                            if (formatResponse != null) {
                                if (formatResponse.isSuccessful()) {
                                    boolean isSupportedShipping = false;
                                    AddressFormat addressFormat = (AddressFormat) formatResponse.body();
                                    ShipTo shipType = addressFormat != null ? addressFormat.ship_to : null;
                                    // Carts are updated only when the country's ship-to format has
                                    // a state or zip field; a null body or null ship_to is passed
                                    // on as a null ship type.
                                    if (ShipToController.hasStateField(shipType) || ShipToController.hasZipField(shipType)) {
                                        isSupportedShipping = true;
                                    }

                                    // Carts shipping to another country are skipped and get no
                                    // entry in the results map.
                                    if (isSupportedShipping && cartItem.shipping_country.equals(this.countryCode)) {

                                        // The coupon code, country and ice pack come from the cart
                                        // unchanged; for fieldType "zip" and fieldValue "10115"
                                        // the body keeps the cart's state and carries zip "10115".
                                        PutCartBody body = new PutCartBody(
                                                cartItem.coupon_discount != null ? cartItem.coupon_discount.code : null,
                                                cartItem.shipping_country,
                                                "state".equals(this.fieldType) ? this.fieldValue : cartItem.shipping_state,
                                                cartItem.ice_pack,
                                                "zip".equals(this.fieldType) ? this.fieldValue : cartItem.shipping_zip,
                                                null,
                                                null);
                                        Response updateResponse = null;

                                        try {
                                            // An IOException here leaves the response null; that
                                            // cart records FALSE and the run is marked as failed.
                                            updateResponse = SessionManager.getInstance().getApi().updateCart(cartItem.id, body).execute();
                                        } catch (IOException e) {
                                            cartResults.put(cartItem.id, Boolean.FALSE);
                                            errorTitle = "update cart failed";
                                            errorMessage = e.getMessage();
                                            updateFailed = true;
                                        }

                                        if (updateResponse != null) {
                                            if (updateResponse.isSuccessful()) {
                                                cartResults.put(cartItem.id, Boolean.TRUE);
                                                CartBackend updatedCart = (CartBackend) updateResponse.body();
                                                // The returned cart is written back to the store so
                                                // it reflects the server's version.
                                                CartManager.updateCart(updatedCart);
                                            } else {
                                                cartResults.put(cartItem.id, Boolean.FALSE);
                                                ErrorResponse errorResponse = null;
                                                if (updateResponse.errorBody() != null) {
                                                    // A parsed server error message is preferred,
                                                    // otherwise the HTTP status message is used. Each
                                                    // failure overwrites errorTitle and errorMessage, so
                                                    // only the last one reaches the callback.
                                                    errorResponse = ErrorParser.parseError(updateResponse);
                                                }

                                                if (errorResponse != null && errorResponse.getError() != null) {
                                                    errorMessage = errorResponse.getError().getMessage();
                                                } else {
                                                    errorMessage = updateResponse.raw().message();
                                                }

                                                errorTitle = "update cart failed";
                                                updateFailed = true;
                                            }
                                        }
                                    }
                                } else {
                                    // The error text is filled only while the activity is alive,
                                    // but the fetch counts as failed either way.
                                    if (activity != null && !activity.isFinishing()) {
                                        ErrorResponse errorResponse = null;
                                        if (formatResponse.errorBody() != null) {
                                            errorResponse = ErrorParser.parseError(formatResponse);
                                        }

                                        if (errorResponse != null && errorResponse.getError() != null) {
                                            errorMessage = errorResponse.getError().getMessage();
                                        } else {
                                            errorMessage = formatResponse.raw().message();
                                        }

                                        errorTitle = "fetch ship to failed";
                                    }

                                    fetchFailed = true;
                                }
                            }
                        }
                    }

                    if (!fetchFailed && !updateFailed) {
                        success = true;
                    }
                } else {
                    // A failed cart list fetch leaves the results map empty.
                    errorMessage = cartsResponse.raw().message();
                    errorTitle = "responseGetCarts was NOT successful";
                }
            } else {
                errorTitle = "responseGetCarts is null";
                errorMessage = "responseGetCarts is null";
            }
        } else {
            // Offline, no request is made and the same localized text fills both error strings.
            errorTitle = activity.getString(R.string.no_internet_connection);
            errorMessage = errorTitle;
        }

        // With no activity or a finishing one, the result is dropped and the callback is never
        // called.
        if (activity != null && !activity.isFinishing()) {
            // errorTitle becomes the CartResultRunnable's errorMessage, and errorMessage becomes
            // its errorDetail.
            activity.runOnUiThread(new CartResultRunnable(success, callback, cartResults, errorTitle, errorMessage));
        }
    }
}
