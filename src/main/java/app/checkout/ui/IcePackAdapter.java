/*
 * Wraps the checkout2 ice pack adapter as a single-row section whose visibility follows the cart's
 * current ice pack state.
 */
package app.checkout.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;

import app.checkout2.IcePackAdapter.IcePackViewHolder;
import app.feed.CartManager;
import app.feed.CartHelper;
import sections.SectionAdapter;
import sections.SectionHost;

/**
 * Ice pack section, with work handed to app.checkout2.IcePackAdapter for the cart given by cartId.
 */
public class IcePackAdapter extends SectionAdapter {

    public final app.checkout2.IcePackAdapter iceDelegate;

    public IcePackAdapter(SectionHost listener, Context context, long cartId, CartHelper.CartStateListener cartStateListener) {
        super(listener);
        iceDelegate = new app.checkout2.IcePackAdapter(context, cartId, cartStateListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return iceDelegate.onCreateViewHolder(parent, R.layout.item_ice_pack);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        iceDelegate.bindViewHolder((IcePackViewHolder) viewHolder);
    }

    @Override
    public int getItemCount() {
        // The row shows only when the cart supports ice packs and one is not required. Supported
        // and required gives 0, supported and not required gives 1, and unsupported gives 0. The
        // cart is looked up on each call, so the count follows later cart state.
        return CartManager.getCartById(iceDelegate.cartId).supportsIcePack() &&
                iceDelegate.isIcePackRequired() ? 0 : CartManager.getCartById(iceDelegate.cartId).supportsIcePack() ? 1 : 0;
    }

}
