/*
 * LiveData observer that records each country entry key from the valid shipping locations as a
 * message under the cart's id in CartManager.messagesByCartId, then launches the prepared intent
 * and finishes the current activity. The ARG_OFFER_MERCHANT extra is true only when the offers
 * list contains the cart's merchant_id, and it is false when the list is null or empty.
 */
package app.listeners2;

import android.content.Intent;

import app.feed.CartManager;

import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ShippingLocationsObserver implements androidx.lifecycle.Observer {
    public final BaseGooglePayActivity activity;
    public final CartBackend cart;
    public final List offers;
    public final Intent intent;

    @Override
    public final void onChanged(Object obj) {
        BaseGooglePayActivity baseGooglePayActivity = this.activity;
        CartBackend cartBackend = this.cart;
        List list = this.offers;
        Intent intent = this.intent;
        ValidShippingLocations validShippingLocations = (ValidShippingLocations) obj;
        Objects.requireNonNull(baseGooglePayActivity);
        // A null value, country or entry list skips the recording, but the launch and finish below
        // still happen.
        if (!(validShippingLocations == null || validShippingLocations.country == null || validShippingLocations.country.entries == null)) {
            Iterator<HashMap<String, String>> it = validShippingLocations.country.entries.iterator();
            while (it.hasNext()) {
                Iterator<String> it2 = it.next().keySet().iterator();
                while (it2.hasNext()) {
                    // The list for a cart id is created on its first key. Later notifications
                    // append again, so keys received twice are stored twice.
                    if (!CartManager.messagesByCartId.containsKey(cartBackend.id)) {
                        CartManager.messagesByCartId.put(cartBackend.id, new ArrayList());
                    }
                    // Keys are appended in each map's own iteration order.
                    CartManager.messagesByCartId.get(cartBackend.id).add(it2.next());
                }
            }
        }
        if (list == null || list.isEmpty()) {
            try {
                // startActivity is skipped when the activity is already finishing, and any
                // exception it throws is swallowed, so the finish after the try always runs.
                if (!baseGooglePayActivity.isFinishing()) {
                    intent.putExtra("ARG_OFFER_MERCHANT", false);
                    baseGooglePayActivity.startActivity(intent);
                }
            } catch (Exception e) {
            }
            baseGooglePayActivity.supportFinishAfterTransition();
            return;
        }
        // contains matches merchant_id against the list elements with equals, so the list must
        // hold values of the same type as merchant_id for a match.
        boolean contains = list.contains(cartBackend.merchant_id);
        try {
            if (!baseGooglePayActivity.isFinishing()) {
                intent.putExtra("ARG_OFFER_MERCHANT", contains);
                baseGooglePayActivity.startActivity(intent);
            }
        } catch (Exception e) {
        }
        baseGooglePayActivity.supportFinishAfterTransition();
    }

    public ShippingLocationsObserver(BaseGooglePayActivity baseGooglePayActivity, CartBackend cartBackend, List list, Intent intent) {
        this.activity = baseGooglePayActivity;
        this.cart = cartBackend;
        this.offers = list;
        this.intent = intent;
    }
}
