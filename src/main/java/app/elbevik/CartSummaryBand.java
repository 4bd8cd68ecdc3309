/*
 * Shows a single cart summary row in a sectioned list. It reports its data as ready at once, since
 * the cart is supplied by the constructor or by setCart. onCreateViewHolder builds the
 * CartSummaryView and keeps it in summaryBinder. onBindViewHolder then diffs the new cart into the
 * shared CartAdapter and binds totals through that view, so a holder must be created before any
 * bind.
 */
package app.elbevik;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AnalyticsScreen;
import app.feed.CartHelper;
import app.market.MarketBinder;
import app.wine.list.CartAdapter;
import app.wine.list.CartDiffCallback;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ShipTo;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextUtils;

import sections.SectionHost;
import network.callbacks.ResponseCallback;

import java.math.BigDecimal;

public class CartSummaryBand extends MarketBinder {

    public final FragmentActivity hostActivity;
    public ShipTo shipTo;
    public AnalyticsScreen origin;
    /**
     * Holds the view built by the latest onCreateViewHolder call; each bind writes to this one.
     */
    public CartHelper.CartSummaryView summaryBinder;
    public final CartAdapter cartStore;
    public CartBackend cart;
    /**
     * Stays false unless set from outside; while it is false, the shipping message container is
     * hidden after each bind.
     */
    public boolean showFreeShipping;

    public CartSummaryBand(SectionHost host, FragmentActivity activity, CartBackend cart, ShipTo shipTo, AnalyticsScreen origin, CartAdapter cartStore) {
        super(host);
        this.hostActivity = activity;
        this.cart = cart;
        this.shipTo = shipTo;
        this.origin = origin;
        this.cartStore = cartStore;
    }

    @Override
    public void enqueue(ResponseCallback cb) {
        this.canceled = false;

        this.callback = cb;

        // No request is made; success is reported right away with the cart already held.
        notifySuccess();
    }

    public void setCart(CartBackend cart) {
        this.cart = cart;
        // Triggers a rebind, which pushes the new cart into the adapter and the summary.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_summary_binder, parent, false);
        summaryBinder = new CartHelper.CartSummaryView(hostActivity, view);
        summaryBinder.shipTo = this.shipTo;
        summaryBinder.sourceInfo = this.origin;
        summaryBinder.showEmptyState = true;
        summaryBinder.showItemsInSummary = false;
        summaryBinder.itemsAdapter = cartStore;
        return new CartHelper.CartItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartHelper.CartItemViewHolder itemHolder = (CartHelper.CartItemViewHolder) holder;

        CartAdapter cartStore = this.cartStore;
        CartBackend cart = this.cart;
        // The adapter's previous cart is read before the new one is stored, so the diff compares
        // old items against new ones. detectMoves is true, so reordered items are dispatched as
        // moves.
        CartBackend prevCart = cartStore.cart;
        cartStore.cart = cart;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CartDiffCallback(cartStore, prevCart, cart), true);
        result.dispatchUpdatesTo(cartStore);
        summaryBinder.bindCart(this.cart, this.showFreeShipping);

        if (!showFreeShipping) {
            summaryBinder.shippingMessageContainer.setVisibility(View.GONE);
        }
        BigDecimal total = this.cart.total_amount;
        if (total != null) {
            // A null total leaves whatever text bindCart set.
            summaryBinder.total.setText(TextUtils.avgPriceFormatterWithZeroes(total.doubleValue(), this.cart.currency, CoreApplication.locale));
        }
        summaryBinder.total.requestLayout();
    }
}
