/*
 * Adapter for the shopping carts overview, in which every cart row holds its own inner band list:
 * a cart summary band at index 0 and an ice pack section at index 1. onCreateViewHolder builds
 * that inner list and the click handlers once per holder. onBindViewHolder points the bands at the
 * row's cart and sets the checkout, continue, savings and free shipping views. Cart refreshes
 * report back through the CartView methods, which forward to the host fragment.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.IcePackAdapter;
import app.feed.ExploreResultsIntentBuilder;
import app.feed.AnalyticsScreen;
import app.feed.AppConfigManager;
import app.feed.CartHelper;
import app.feed.CartManager;
import app.feed.FeatureFlag;
import app.listeners2.ClickHandler;
import app.elbevik.CartSummaryBand;
import app.elbevik.CartUpsellingAdapter;
import app.elbevik.IcePackSection;
import app.wine.list.CartAdapter;
import com.soltator.elbevik.R;
import com.soltator.elbevik.R;
import com.soltator.elbevik.ShoppingCartsOverviewFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.SpannableTextView;

import bands.BandContainer;

import java.util.List;

public class ShoppingCartsAdapter extends RecyclerView.Adapter implements CartHelper.CartView {

    public final FragmentActivity activity;
    /**
     * Indexed by adapter position, both for binding and for continue clicks.
     */
    public List<CartBackend> carts;
    /**
     * Every use casts this to ShoppingCartsOverviewFragment, so it must be that fragment.
     */
    public OverviewHost host;
    public final AppConfigManager featureFlags;

    public ShoppingCartsAdapter(FragmentActivity activity, List<CartBackend> carts, OverviewHost host,
            AppConfigManager featureFlags) {
        this.activity = activity;
        this.carts = carts;
        this.host = host;
        this.featureFlags = featureFlags;
    }


    /**
     * Declares no methods; the host is used only after a cast to the fragment.
     */
    public interface OverviewHost {
    }


    /**
     * CartView progress and update calls are passed straight to the host fragment.
     */
    @Override
    public void showProgress() {
        ((ShoppingCartsOverviewFragment) host).showProgress();
    }


    @Override
    public void hideProgress() {
        ((ShoppingCartsOverviewFragment) host).hideProgress();
    }

    @Override
    public int getItemCount() {
        return carts.size();
    }

    @Override
    public void onCartUpdated(CartBackend cart) {
        ((ShoppingCartsOverviewFragment) host).replaceCart(cart);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartViewHolder cartViewHolder = (CartViewHolder) holder;
        // A null list or a null cart leaves the holder with whatever it showed before.
        if (carts != null) {
            CartBackend cart = carts.get(position);
            if (cart != null) {
                BandContainer adapter = (BandContainer) cartViewHolder
                        .innerList.getAdapter();
                // Relies on the band order set in onCreateViewHolder; a different order breaks
                // these casts.
                CartSummaryBand cartSummaryBand = (CartSummaryBand) adapter.bands.get(0);
                cartSummaryBand.cart = cart;
                cartSummaryBand.notifyDataSetChanged();
                IcePackSection icePackSection = (IcePackSection) adapter.bands.get(1);
                // Carts with ice pack support get a fresh binder whose listener refers to this
                // cart; for other carts the section is just deactivated.
                if (cart.supportsIcePack()) {
                    icePackSection.binder = new IcePackAdapter(activity, cart.id,
                            new CartActionListener(this, cart));
                    icePackSection.active = true;
                } else {
                    icePackSection.active = false;
                }
                // Checkout shows only for valid carts.
                cartViewHolder.checkout.setVisibility(cart.valid ? View.VISIBLE : View.GONE);
                MerchantBackend merchant = cart.merchant;
                // Continue shows only when the cart has a visible, active merchant and shipping is
                // allowed.
                if (merchant == null || merchant.hidden || !CartManager.hasActiveMerchant(cart)) {
                    cartViewHolder.continueButton.setVisibility(View.GONE);
                } else {
                    if (CartHelper.isShippingAllowed(cart)) {
                        cartViewHolder.continueButton.setVisibility(View.VISIBLE);
                    } else {
                        cartViewHolder.continueButton.setVisibility(View.GONE);
                    }
                }
                CartUpsellingAdapter
                        .bindSavingsTotal(cart, activity, cartViewHolder.totalSavings);

                // The free shipping message is bound only when the flag reads exactly 1.
                if (featureFlags.getLong(FeatureFlag.show_carts_free_shipping) == 1) {
                    CartUpsellingAdapter.bindFreeShippingMessage(cart,
                            cartViewHolder.freeShippingMessage);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new CartViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.shopping_carts_overview_item, parent, false));

        // Each holder gets its own band container; the summary band starts active and the ice pack
        // section stays inactive until a bind turns it on.
        BandContainer bandAdapter = new BandContainer();
        final CartAdapter cartAdapter = new CartAdapter(activity, activity.getSupportFragmentManager(),
                this, null, AnalyticsScreen.CART_OVERVIEW, null, null);
        CartSummaryBand cartSummaryBand = new CartSummaryBand(bandAdapter,
                activity, null, null, AnalyticsScreen.CART_OVERVIEW,
                cartAdapter);
        cartSummaryBand.showFreeShipping = true;
        cartSummaryBand.active = true;
        bandAdapter.bands.add(cartSummaryBand);
        IcePackSection icePackSection = new IcePackSection(bandAdapter);
        icePackSection.active = false;
        bandAdapter.bands.add(icePackSection);
        ((CartViewHolder) viewHolder).innerList.setAdapter(bandAdapter);
        ((CartViewHolder) viewHolder).checkout.setOnClickListener(
                new ClickHandler(this, viewHolder, 20));
        // Continue shopping opens the storefront of the cart's merchant.
        final RecyclerView.ViewHolder cartHolder = viewHolder;
        ((CartViewHolder) viewHolder).continueButton.setOnClickListener(view -> {
            ExploreResultsIntentBuilder storefront = new ExploreResultsIntentBuilder(activity);
            // Uses the holder's position at click time to find the merchant of the cart now in
            // that row.
            storefront.merchantId = carts.get(cartHolder.getAdapterPosition()).merchant_id;
            storefront.openResults();
        });

        return viewHolder;
    }

    public static class CartViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView innerList;
        public final TextView checkout;
        public final Button continueButton;
        public final SpannableTextView freeShippingMessage;
        public final SpannableTextView totalSavings;

        public CartViewHolder(View view) {
            super(view);
            innerList = view.findViewById(R.id.recycler_view);
            checkout = view.findViewById(R.id.checkout);
            freeShippingMessage = view.findViewById(R.id.free_shipping_message);
            continueButton = view.findViewById(R.id.continue_button);
            totalSavings = view.findViewById(R.id.cart_total_savings);
        }
    }
}
