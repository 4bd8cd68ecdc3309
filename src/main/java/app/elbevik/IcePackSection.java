/*
 * Wraps an IcePackAdapter as a market section. enqueue loads nothing and reports success at once.
 * setCart copies the cart id into the adapter and refreshes. View creation and binding are handed
 * to the adapter.
 */
package app.elbevik;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;

import network.callbacks.ResponseCallback;
import app.checkout2.IcePackAdapter;
import sections.SectionHost;
import app.market.MarketBinder;

public class IcePackSection extends MarketBinder {
    /**
     * Not created by this class; it must be assigned before setCart, onBindViewHolder or
     * onCreateViewHolder run, because each of them dereferences it.
     */
    public IcePackAdapter binder;

    public IcePackSection(SectionHost sectionHost) {
        super(sectionHost);
    }

    public void setCart(CartBackend cart) {
        // A null cart leaves the previous cart id in place and triggers no refresh.
        if (cart != null) {
            binder.cartId = cart.id;
            notifyDataSetChanged();
        }
    }

    @Override
    public void enqueue(ResponseCallback callback) {
        canceled = false;
        this.callback = callback;
        notifySuccess();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IcePackAdapter.IcePackViewHolder wineHolder = (IcePackAdapter.IcePackViewHolder) holder;
        binder.bindViewHolder(wineHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return binder.onCreateViewHolder(parent, R.layout.item_ice_pack_rounded);
    }
}
