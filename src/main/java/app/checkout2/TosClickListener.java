/*
 * Opens the merchant's own terms URL through the host's launcher. The cart and its merchant must
 * be non-null at click time; setupLegalTerms checks this before attaching the listener.
 */
package app.checkout2;

import android.view.View;

import app.callbacks.ClickListener;
import app.callbacks.ObservableProvider;

import com.soltator.restmanager.vivinomodels.CartBackend;

public final class TosClickListener implements ClickListener {
    public final ObservableProvider host;
    public final CartBackend cart;

    @Override
    public final void onClick(View click) {
        CartBackend cart = this.cart;
        LegalTermsUtils.openTermsUrl(this.host, cart.merchant.tos_url);
    }

    public TosClickListener(ObservableProvider host, CartBackend cart) {
        this.host = host;
        this.cart = cart;
    }
}
