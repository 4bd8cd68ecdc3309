/*
 * Runs one of three background jobs, chosen by kind, on six untyped arguments that run() casts to
 * the types that job needs. Kind 0 sends one address field plus a country to the user-settings
 * endpoint. Kind 1 fetches the address format for the cart's shipping country, then updates the
 * cart. Any other kind saves a vintage and shows market offers if it has highlights. Network calls
 * use blocking execute(), so run() must be called off the main thread. Results return to the UI
 * through Activity.runOnUiThread or View.post.
 */
package app.feed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import retrofit2.Response;
import app.network2.SessionManager;
import settings.NetworkUtils;
import parsing.ErrorParser;
import app.fragment.error.WarningPoster;
import app.repository.UserRepository;
import soltator.database.DatabaseHelper;
import app.elbevik.ixdatix.ShowPricesRunnable;

import java.io.IOException;
import java.util.List;

/**
 * A holder for a six parameters and run logic
 */
public final class BackgroundTask implements Runnable {

    /**
     * Each slot's meaning depends on kind; run() casts the slots in a different order for each
     * kind.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    /**
     * 0 selects the settings update, 1 the cart update, and any other value the vintage display
     * job.
     */
    public final int kind;

    /**
     * Arguments are stored as given. If their runtime types do not match the casts for the chosen
     * kind, run() throws ClassCastException.
     */
    public BackgroundTask(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Example for kind 0: first, second, third and fourth are Strings, fifth is the
                // Activity and sixth is a ResultCallback.
                run(((String) this.first), ((String) this.second), ((String) this.third), ((String) this.fourth), ((Activity) this.fifth), ((CartManager.ResultCallback) this.sixth));
                return;

            case 1:
                // Kind 1 reads the cart from fourth, which is where the second constructor stores
                // it.
                run(((CartBackend) this.fourth), ((String) this.first), ((String) this.second), ((String) this.third), ((Activity) this.fifth), ((CartManager.CartSyncListener) this.sixth));
                return;

            default:
                // Reached for every kind other than 0 and 1, so an unexpected kind always takes
                // the vintage path.
                this.run((MixedCaseFragment) first, (VintageBackend) second, (ImageView) third, (Group) fourth, (SpannableTextView) fifth, (View) sixth);
        }
    }

    /**
     * Sends {"address": {addressField: addressValue, "country": country}} for the current session
     * user. On an HTTP error it posts WarningPoster with code 6 and stops, so the callback below
     * is never called on that path. The state argument is used only for the local preference.
     */
    private void run(String addressField, String addressValue, String country, String state, Activity activity, CartManager.ResultCallback callback) {
        ErrorResponse response = null;
        String error;
        boolean success;
        // When offline, no request is made and the error text comes from a string resource.
        if (NetworkUtils.isConnected()) {
            JsonObject body = new JsonObject();
            JsonObject address = new JsonObject();
            address.addProperty(addressField, addressValue);
            address.addProperty("country", country);
            body.add("address", address);
            Response settingsResponse = null;
            try {
                // On IOException, settingsResponse stays null and is reported below as a failure
                // with a fixed error text.
                settingsResponse = SessionManager.getInstance().getApi().updateUserSettings(SessionManager.getInstance().getUserId(), body).execute();
            } catch (IOException e) {
                // handled below as a missing response
            }
            if (settingsResponse != null) {
                if (!settingsResponse.isSuccessful()) {
                    if (activity != null && !activity.isFinishing()) {
                        if (settingsResponse.errorBody() != null) {
                            // The error body is parsed only if one exists. The message falls back
                            // to the raw HTTP status message when no parsed error message is
                            // available.
                            response = ErrorParser.parseError(settingsResponse);
                        }
                        String message = response != null && response.getError() != null
                                ? response.getError().getMessage() : settingsResponse.raw().message();
                        activity.runOnUiThread(new WarningPoster(callback, message, 6));
                    }
                    // Returns even when the activity is gone, so a failed response never reaches
                    // MultiActionRunnable.
                    return;
                }
                // Example: with addressField "state", the separate state argument, not
                // addressValue, is saved under pref_key_state.
                if ("state".equals(addressField)) {
                    CoreApplication.instance.getPreferences().edit().putString("pref_key_state", state).apply();
                }
                // The server's returned user replaces the locally stored user.
                UserRepository.saveUserBackend((UserBackend) settingsResponse.body());
                error = null;
                success = true;
            } else {
                error = "updateUserSettingsResponse is null";
                success = false;
            }
        } else {
            error = activity.getString(R.string.no_internet_connection);
            success = false;
        }
        // The result is posted only while the activity is alive and not finishing; otherwise it is
        // dropped.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new MultiActionRunnable(success, callback, error, null, 0));
        }
    }

    /**
     * Makes two calls in order. The address format for cart.shipping_country decides whether
     * shipToValue is sent, and then updateCart sends the coupon code, both values and the ice-pack
     * flag. An HTTP error posts WarningPoster with code 7 and returns. Success stores the returned
     * cart and reports through MultiActionRunnable with code 1.
     */
    private void run(CartBackend cart, String firstValue, String secondValue, String shipToValue, Activity activity, CartManager.CartSyncListener listener) {
        ErrorResponse response = null;
        String error = null;
        boolean success;
        if (NetworkUtils.isConnected()) {
            Response formatResponse = null;
            try {
                formatResponse = SessionManager.getInstance().getApi().getAddressFormat(cart.shipping_country).execute();
            } catch (IOException e) {
                // handled below as a missing response
            }
            AddressFormat format;
            // True only if the format call succeeded, returned a body, and hasZipField accepts its
            // ship_to. A failed format call does not stop the cart update; it only sends null for
            // that field.
            boolean shipTo = formatResponse != null && formatResponse.isSuccessful()
                    && (format = (AddressFormat) formatResponse.body()) != null && ShipToController.hasZipField(format.ship_to);
            // The existing coupon code is sent back when the cart has a discount, otherwise null.
            // The last two body arguments are always null.
            Coupon coupon = cart.coupon_discount;
            PutCartBody body = new PutCartBody(coupon != null ? coupon.code : null, firstValue, secondValue,
                    cart.ice_pack, shipTo ? shipToValue : null, null, null);
            Response cartResponse = null;
            try {
                cartResponse = SessionManager.getInstance().getApi().updateCart(cart.id, body).execute();
            } catch (IOException e) {
                // handled below as a missing response
            }
            if (cartResponse != null) {
                if (!cartResponse.isSuccessful()) {
                    if (activity != null && !activity.isFinishing()) {
                        if (cartResponse.errorBody() != null) {
                            response = ErrorParser.parseError(cartResponse);
                        }
                        String message = response != null && response.getError() != null
                                ? response.getError().getMessage() : cartResponse.raw().message();
                        activity.runOnUiThread(new WarningPoster(listener, message, 7));
                    }
                    return;
                }
                // The server's cart replaces the local cart through CartManager.
                CartManager.updateCart((CartBackend) cartResponse.body());
                error = null;
                success = true;
            } else {
                // A missing cart response leaves error null while success is false.
                success = false;
            }
        } else {
            error = activity.getString(R.string.no_internet_connection);
            success = false;
        }
        if (activity != null && !activity.isFinishing()) {
            // The same error string is passed twice.
            activity.runOnUiThread(new MultiActionRunnable(success, listener, error, error, 1));
        }
    }

    /**
     * Saves the vintage, reloads the local copy by id, and builds highlights with the fragment's
     * resources. If there are any, it posts ShowPricesRunnable to the image view's queue so the
     * views change on the UI thread. Nothing is posted when the local vintage is missing or has no
     * highlights.
     */
    private void run(MixedCaseFragment fragment, VintageBackend vintage, ImageView marketOfferImageView, Group marketOfferViews, SpannableTextView highlights, View details) {
        try {
            // Save failures are swallowed so the lookup below still runs; it then finds any
            // earlier stored copy, or null.
            ImageUriResolver.saveVintageBackend(vintage, false);
        } catch (Exception e) {
            // ignored
        }

        Vintage vintageLocal = DatabaseHelper.getVintageDao2().load(vintage.getId());
        if (vintageLocal != null) {
            List<HighlightsHelper.Highlight> elbeVikHighlights = HighlightsHelper.buildHighlights(fragment.getResources(), vintageLocal, null);

            // If there are no highlights then do NOT show the market offer
            if (!elbeVikHighlights.isEmpty()) {
                marketOfferImageView.post(new ShowPricesRunnable(fragment, marketOfferViews, elbeVikHighlights, marketOfferImageView, highlights, details));
            }
        }
    }

    /**
     * Fixes kind to 1 and puts the cart in fourth, the slot the kind-1 dispatch casts to
     * CartBackend.
     */
    public BackgroundTask(CartBackend cart, String first, String second, String third, Activity activity, CartManager.CartSyncListener listener) {
        this.kind = 1;
        this.fourth = cart;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = activity;
        this.sixth = listener;
    }
}
