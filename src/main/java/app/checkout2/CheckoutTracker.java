/*
 * Sends an analytics event enriched with cart context, merged with the caller's extra key/value
 * pairs. With a cart it adds merchant id, merchant name and cart id; without one it adds a single
 * club id pair.
 */
package app.checkout2;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.io.Serializable;

import analytics.Analytics;

public class CheckoutTracker {
    public static void trackCartEvent(final CartBackend cartBackend, final Analytics.AnalyticsEvent analyticsEvent, final Serializable... array) {
        Serializable[] cartProperties;
        if (cartBackend != null) {
            cartProperties = new Serializable[6];
            cartProperties[0] = "Merchant id";
            cartProperties[1] = cartBackend.merchant_id;
            cartProperties[2] = "Merchant name";
            final Merchant merchant = cartBackend.merchant;
            // The name falls back to an empty string when the cart carries no merchant object.
            cartProperties[3] = merchant != null ? merchant.getName() : "";
            cartProperties[4] = "Cart Id";
            cartProperties[5] = cartBackend.id;
        } else {
            cartProperties = new Serializable[2];
            cartProperties[0] = "Club id";
            cartProperties[1] = "1";
        }
        Analytics.getInstance().trackMerged(analyticsEvent, cartProperties, array);
    }
}
