/*
 * Adds every item of a mixed case to the server cart and then opens the order summary for that
 * cart. run() first logs the action with the case's style, merchant, price, rating and shipping
 * flag, then sends one add-to-cart request per content entry with the stored country, state and
 * zip. Because the requests use execute(), run() blocks until they finish, and the order summary
 * is handed to the activity's UI thread. The loading bar is hidden by a posted runnable however
 * run() ends.
 */
package app.market.handlers;

import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import analytics.Analytics;
import app.checkout.PaymentMethodType;
import app.checkout2.CheckoutHelper;
import app.feed.CartManager;
import app.network2.SessionManager;
import app.repository.UserRepository;
import retrofit2.Response;

import java.io.Serializable;
import java.util.Objects;

public final class AddToCartRunnable implements Runnable {

    public final MixedCaseActivity activity;
    /**
     * Only selects the Google Pay action label in the event; it changes nothing else here.
     */
    public final boolean googlePay;
    /**
     * Payment method passed on to the order summary once a cart id is known.
     */
    public final PaymentMethodType callback;

    @Override
    public final void run() {
        final MixedCaseActivity activity = this.activity;
        final boolean googlePay = this.googlePay;
        final PaymentMethodType paymentMethodType = this.callback;
        Objects.requireNonNull(activity);
        boolean failed = false;
        try {
            try {
                Analytics analytics = Analytics.getInstance();
                Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
                Serializable[] properties = new Serializable[14];
                properties[0] = "Band type";
                properties[1] = "Mixed case page";
                properties[2] = "Action";
                // Example: googlePay false with a cart already stored for the merchant gives "Add
                // to cart"; with no such cart it gives "Checkout".
                properties[3] = googlePay ? "Google Pay pressed" : CartManager.getCartByMerchantId(activity.mixedCase.merchantId) != null ? "Add to cart" : "Checkout";
                properties[4] = "style_id";
                // Reads the first content's style, so an empty case throws here, is caught below
                // and only hides the loading bar.
                properties[5] = activity.mixedCase.contents.get(0).item.vintage.wine.getStyle_id();
                properties[6] = "merchant_id";
                properties[7] = activity.mixedCase.merchantId;
                properties[8] = "total_price";
                properties[9] = activity.mixedCase.totalPrice;
                properties[10] = "average_rating";
                properties[11] = activity.mixedCase.averageRating;
                properties[12] = "qualify_free_shipping";
                properties[13] = activity.mixedCase.qualifyFreeShipping;
                analytics.track(analyticsEvent, properties);
                // Country falls back to us when unset; the state preference has no default and
                // reaches getStateCode as null when unset.
                String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
                String stateCode = Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), activity.getResources());
                long cartId = 0;
                for (final MixedContent mixedContent : activity.mixedCase.contents) {
                    MixedCaseItem mixedCaseItem = mixedContent.item;
                    PostCartBody postCartBody = new PostCartBody(mixedCaseItem.price.id, mixedCaseItem.vintage.image.variations.large.toString(), mixedCaseItem.vintage.getId(), mixedContent.quantity);
                    SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
                    String currentUserZip = UserRepository.getCurrentUserZip();
                    String source = activity.source;
                    // The activity's source wins; mixedCaseSource fills in only when it is null.
                    if (source == null) {
                        source = activity.mixedCaseSource;
                    }
                    // Each item waits for the previous request, and an exception ends the loop
                    // with items added so far left in the cart.
                    Response<CartBackend> response = api.addItemToCart(postCartBody, countryCode, stateCode, currentUserZip, source).execute();
                    if (response.isSuccessful()) {
                        CartBackend cartBackend = response.body();
                        CartManager.updateCart(cartBackend);
                        // Each success overwrites cartId, so the cart from the last successful
                        // response is the one opened.
                        cartId = cartBackend.id;
                    } else {
                        // A rejected item is only logged, and the loop goes on with the next one.
                        Log.w("MixedCaseActivity", "Not added...");
                    }
                }
                // Zero means no item was added, so no summary opens.
                if (cartId > 0) {
                    // Cart UI must be updated on the main thread, hence runOnUiThread rather than
                    // a direct call.
                    // The case is in the cart: the order summary of that cart opens.
                    final long addedCartId = cartId;
                    activity.runOnUiThread(() -> CheckoutHelper.openOrderSummary(activity, addedCartId, paymentMethodType));
                }
            } catch (Exception e) {
                Log.e("MixedCaseActivity", "Exception: " + e);
                failed = true;
            }
        } catch (Throwable t) {
            // Throwables that are not Exceptions still hide the loading bar before they propagate.
            activity.loadingBar.post(activity.loadingBar::hide);
            throw t;
        }
        // Exactly one hide runnable is posted when run() returns normally, on failure as on
        // success.
        if (failed) {
            activity.loadingBar.post(activity.loadingBar::hide);
        } else {
            activity.loadingBar.post(activity.loadingBar::hide);
        }
    }

    public AddToCartRunnable(final MixedCaseActivity activity, final boolean googlePay, final PaymentMethodType callback) {
        super();
        this.activity = activity;
        this.googlePay = googlePay;
        this.callback = callback;
    }
}
