package ixdatix;

import androidx.fragment.app.FragmentActivity;

import com.soltator.restmanager.vivinomodels.CartBackend;

import app.feed.AnalyticsScreen;
import app.feed.CartHelper;
import app.feed.CartManager;
import app.wine.list.CartAdapter;

/**
 * The cart item rows of the order summary: the cart's rows as on the single cart screen, re-read
 * from CartManager whenever the order summary asks (after a cart update or a failed one).
 */
public class ItemsAdapter extends CartAdapter {
    public final CartHelper.CartStateListener stateListener;

    public ItemsAdapter(FragmentActivity activity, CartBackend cart, CartHelper.CartView cartView,
                        CartHelper.CartStateListener stateListener) {
        super(activity, activity.getSupportFragmentManager(), cartView, cart, AnalyticsScreen.SINGLE_CART, null, null);
        this.stateListener = stateListener;
    }

    /**
     * Shows the cart as CartManager holds it now; a cart it no longer holds keeps the rows shown.
     */
    public void refreshItems() {
        if (cart != null) {
            CartBackend current = CartManager.getCartById(cart.id);
            if (current != null) {
                cart = current;
            }
        }
        notifyDataSetChanged();
    }
}
