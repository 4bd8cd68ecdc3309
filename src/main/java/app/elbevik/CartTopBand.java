/*
 * Draws the header of a cart page. It has an optional row of pairing filter tabs, built once when
 * the holder is created, and a continue-shopping row whose free-shipping note is set on each bind.
 * enqueue reports success at once because the cart comes from the constructor or setCart. Clicks
 * on the continue-shopping row go through ActionClickListener code 0, which reads this band's
 * activity and cart to log the event and open merchant results.
 */
package app.elbevik;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.explore.FilterCategory;
import app.feed.AppConfigManager;
import app.feed.CartHelper;
import app.feed.FeatureFlag;
import app.feed.ExploreUtils;
import app.market.MarketBinder;
import app.vintage.ui.TabSelectionListener;
import app.vintage.ui.TasteProfileSearchFragment;

import com.google.android.material.tabs.TabLayout;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.SpannableTextView;

import formatting.TitleFormatter;

import sections.SectionHost;
import network.callbacks.ResponseCallback;
import explorer.GarvoDexSearchUtils;

import java.io.IOException;
import java.util.ArrayList;

public class CartTopBand extends MarketBinder {

    public CartBackend cart;
    /**
     * Config source read on each bind to decide whether the shipping note is filled in.
     */
    public final AppConfigManager flags;

    public CartTopBand(SectionHost host, FragmentActivity activity, CartBackend cart, AppConfigManager flags) {
        super(host);
        this.activity = activity;
        this.cart = cart;
        this.flags = flags;
    }

    public void setCart(CartBackend cart) {
        this.cart = cart;
        notifyDataSetChanged();
    }

    @Override
    public void enqueue(ResponseCallback cb) throws IOException {
        this.canceled = false;

        this.callback = cb;

        notifySuccess();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TopViewHolder holder = new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_top_binder, parent, false));

        FragmentActivity activity = this.activity;
        CartBackend cart = this.cart;
        TabLayout filterTabs = holder.filterTabs;
        // Tabs are added only when the cart qualifies; otherwise the tab row keeps the visibility
        // set in the layout.
        if (TasteProfileSearchFragment.showsFilterTabs(cart)) {
            filterTabs.setVisibility(View.VISIBLE);
            // The raw cast lets the returned list be iterated as FilterCategory items without a
            // checked conversion.
            for (FilterCategory category : (ArrayList<FilterCategory>) (ArrayList) GarvoDexSearchUtils.filterPairingTypes(null, true)) {
                int icon = ExploreUtils.getFilterIconRes(category);
                int title = ExploreUtils.getFilterTitleRes(category);
                TabLayout.Tab tab = filterTabs.newTab();
                // Only the first tab is added as selected, since getTabCount() is 0 only before
                // that first add.
                filterTabs.addTab(tab, filterTabs.getTabCount() == 0);
                tab.setTag(category);
                tab.setCustomView(R.layout.filter_tab_item2);
                View customView = tab.getCustomView();
                TextView txt = customView.findViewById(android.R.id.text1);
                Resources res = customView.getResources();
                txt.setTextColor(res.getColor(R.color.smoke_light, customView.getContext().getTheme()));
                View vw = customView.findViewById(R.id.badge);
                vw.setBackgroundResource(R.drawable.filter_item_count_basic);
                tab.setIcon(icon);
                tab.setText(TitleFormatter.format(filterTabs.getContext(), title));
            }
            // The listener is attached after the loop, so selecting the first tab during setup
            // fires no callback on it.
            TabSelectionListener listener = new TabSelectionListener(activity, cart);
            filterTabs.addOnTabSelectedListener(listener);
        }
        // The drop shadow is shown only when the tab row is not visible, so the two never appear
        // together.
        holder.dropShadow.setVisibility(holder.filterTabs.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopViewHolder topHolder = (TopViewHolder) holder;

        // Visibility is reset on each bind because a recycled holder may still carry GONE from an
        // earlier cart.
        topHolder.continueShoppingLayout.setVisibility(View.VISIBLE);
        // A null cart takes the else branch, so the note may be bound with a null cart.
        if (cart != null && CartHelper.isShippingCountryDifferent(cart)) {
            topHolder.shippingMessage.setVisibility(View.GONE);
            topHolder.continueShoppingLayout.setVisibility(View.GONE);
        } else {
            // The band shows the shipping note only when the config value is exactly 1; otherwise
            // the upselling row handles free shipping.
            if (flags.getLong(FeatureFlag.show_carts_free_shipping) == 1) {
                CartUpsellingAdapter.bindFreeShippingMessage(cart, topHolder.shippingMessage);
            }
            // A new listener is set on every bind in this branch. In the shipping-country branch
            // the row is hidden and keeps any listener set earlier.
            topHolder.continueShoppingLayout.setOnClickListener(new ActionClickListener(this, 0));
        }
    }

    public static class TopViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout continueShoppingLayout;
        public final SpannableTextView shippingMessage;
        public final TabLayout filterTabs;
        public final View dropShadow;

        public TopViewHolder(View itemView) {
            super(itemView);
            continueShoppingLayout = itemView.findViewById(R.id.continue_shopping_layout);
            shippingMessage = itemView.findViewById(R.id.shipping_message);
            filterTabs = (TabLayout)itemView.findViewById(R.id.filter_buttons);
            dropShadow = itemView.findViewById(R.id.drop_shadow);
        }
    }
}
