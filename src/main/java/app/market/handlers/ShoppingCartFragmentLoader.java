/*
 * Runnable that puts the cart fragment into fragment_container for ShoppingCartActivity and then
 * registers the activity with its cart request. The fragment's arguments are the cart id, the
 * activity's unavailable_vintages extra, the merchant flag and the ship-to value. If the fragment
 * manager has already saved its state, nothing is done at all, because commit() throws
 * IllegalStateException in that state.
 */
package app.market.handlers;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.jsonModels.ShipTo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.ShoppingCartFragment;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;

public final class ShoppingCartFragmentLoader implements Runnable {
    public final ShoppingCartActivity owner;
    /**
     * Only its id is used here, passed to the fragment as ARG_SHOPPING_CART_ID.
     */
    public final CartBackend cart;
    public final boolean offerMerchant;
    public final ShipTo shipTo;

    @Override
    public final void run() {
        ShoppingCartActivity owner = this.owner;
        CartBackend cart = this.cart;
        boolean offerMerchant = this.offerMerchant;
        ShipTo shipTo = this.shipTo;
        // The saved state is checked first so no transaction is built after it; in that case the
        // loading indicator also stays as it is.
        if (!owner.getSupportFragmentManager().isStateSaved()) {
            owner.setLoading(false);
            FragmentManager supportFragmentManager = owner.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            int fragmentContainer = R.id.fragment_container;
            long cartId = cart.id;
            // This comes unchanged from the launching intent and is null when the intent has no
            // such extra.
            ArrayList unavailableVintages = (ArrayList) owner.getIntent().getSerializableExtra("unavailable_vintages");
            Bundle bundle = new Bundle();
            bundle.putLong("ARG_SHOPPING_CART_ID", cartId);
            bundle.putSerializable("unavailable_vintages", unavailableVintages);
            bundle.putBoolean("ARG_OFFER_MERCHANT", offerMerchant);
            bundle.putSerializable("ARG_SHIP_TO", shipTo);
            Fragment fragment = new ShoppingCartFragment();
            fragment.setArguments(bundle);
            // replace removes any fragment already in the container, so running this twice still
            // leaves a single cart fragment.
            transaction.replace(fragmentContainer, fragment, null);
            // commit is asynchronous: the fragment is attached on a later main-thread pass, not
            // before the registration below.
            transaction.commit();
            ShoppingCartActivity activity = owner;
            // The cart's voucher subscription (cartRequest) takes the screen only after the fragment
            // transaction is queued.
            activity.cartRequest.register(activity);
        }
    }

    public ShoppingCartFragmentLoader(ShoppingCartActivity activity, CartBackend cart, boolean offerMerchant, ShipTo shipTo) {
        this.owner = activity;
        this.cart = cart;
        this.offerMerchant = offerMerchant;
        this.shipTo = shipTo;
    }
}
