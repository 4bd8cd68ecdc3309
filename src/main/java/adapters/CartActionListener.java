/*
 * Per-cart listener that the shopping carts adapter hands to an ice pack binder. A dismissal opens
 * the ice pack info screen for this cart through the overview fragment. A refresh runs the cart
 * update with a view that forwards progress and the updated cart back to that fragment.
 */
package adapters;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.feed.CartHelper;
import com.soltator.checkout.activities.IcePackInfoActivity;
import com.soltator.elbevik.ShoppingCartsOverviewFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;

public class CartActionListener implements CartHelper.CartStateListener {

    public final CartBackend cart;

    public final ShoppingCartsAdapter adapter;

    public CartActionListener(ShoppingCartsAdapter shoppingCartsAdapter, CartBackend cartBackend) {
        this.adapter = shoppingCartsAdapter;
        this.cart = cartBackend;
    }

    @Override
    public void onDismissed() {
        ShoppingCartsAdapter.OverviewHost host = this.adapter.host;
        long id = this.cart.id;
        // The host must be a ShoppingCartsOverviewFragment, and the result comes back to it under
        // request code 1006.
        Fragment fragment = (ShoppingCartsOverviewFragment) host;
        Intent intent = new Intent(fragment.getActivity(), IcePackInfoActivity.class);
        intent.putExtra("ARG_SHOPPING_CART_ID", id);
        fragment.startActivityForResult(intent, 1006);
    }

    @Override
    public void onRefreshing(boolean force) {
        // The force flag is passed through unchanged, and the inner view looks up the adapter's
        // host on each call rather than capturing it.
        CartHelper.updateCart2(this.adapter.activity, new CartHelper.CartView() {
            @Override
            public void showProgress() {
                ((ShoppingCartsOverviewFragment) CartActionListener.this.adapter.host).showProgress();
            }

            @Override
            public void hideProgress() {
                ((ShoppingCartsOverviewFragment) CartActionListener.this.adapter.host).hideProgress();
            }

            @Override
            public void onCartUpdated(CartBackend backend) {
                ((ShoppingCartsOverviewFragment) CartActionListener.this.adapter.host).replaceCart(backend);
            }
        }, this.cart, force);
    }
}
