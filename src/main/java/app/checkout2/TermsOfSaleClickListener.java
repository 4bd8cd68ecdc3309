/*
 * Opens the platform terms-of-sale page for a country: the cart's shipping_country when a cart is
 * present, otherwise the country given at construction.
 */
package app.checkout2;

import android.view.View;

import app.callbacks.ClickListener;
import app.callbacks.ObservableProvider;

import com.soltator.restmanager.vivinomodels.CartBackend;

public final class TermsOfSaleClickListener implements ClickListener {
    public final ObservableProvider host;
    public final CartBackend cart;
    public final String country;

    @Override
    public final void onClick(View click) {
        ObservableProvider host = this.host;
        CartBackend cart = this.cart;
        String country = this.country;
        // The query uses the cart's country before the user's. With a null cart and country "fr",
        // the page opens with country=fr.
        LegalTermsUtils.openTermsUrl(host, "https://www.shop.example/terms-of-sale?country=" + (cart != null ? cart.shipping_country : country));
    }

    public TermsOfSaleClickListener(ObservableProvider host, CartBackend cart, String country) {
        this.host = host;
        this.cart = cart;
        this.country = country;
    }
}
