/*
 * Drives the ice pack row for one cart. On each bind and each requirement check it reads that cart
 * fresh from CartManager by cartId. Binding sets the price text from the cart's ice pack support
 * and amount, and enables the switch only when isIcePackRequired is false. isIcePackRequired
 * compares the bottle count with the merchant's price tiers. onCreateViewHolder inflates the row
 * and attaches the click and switch listeners once per holder.
 */
package app.checkout2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.IcePacksBackend;
import com.soltator.views.TextUtils;

import app.feed.CartHelper;
import app.feed.CartManager;
import app.listeners.VintageComparators;
import app.listeners2.CompoundToggleHandler;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.List;

public class IcePackAdapter {

    public final Context context;
    public final CartHelper.CartStateListener listener;
    /**
     * Not final, so after cartId changes the next bind or requirement check reads a different
     * cart.
     */
    public long cartId;

    public IcePackAdapter(Context context, long cartId, CartHelper.CartStateListener listener) {
        this.cartId = cartId;
        this.context = context;
        this.listener = listener;
    }

    public void bindViewHolder(IcePackViewHolder holder) {
        CartBackend cartBackend = CartManager.getCartById(cartId);
        // When ice packs are unsupported nothing is touched, so the views keep whatever they
        // showed before.
        if (cartBackend.supportsIcePack()) {
            // The price is cleared first, so a paid cart without a positive amount shows no price.
            holder.priceText.setText("");
            if (IcePacksBackend.Support.FREE.equals(cartBackend.getIcePackSupportValue())) {
                holder.priceText.setText(R.string.free);
                holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
            } else if (IcePacksBackend.Support.PAID.equals(cartBackend.getIcePackSupportValue())) {
                // Only amounts above zero are shown, with a leading "+" to mark a surcharge, for
                // example "+2.00" in the cart's currency.
                if (cartBackend.ice_pack_option_amount != null && cartBackend.ice_pack_option_amount.doubleValue() > 0) {
                    holder.priceText.setText("+" + TextUtils.avgPriceFormatterWithZeroes(cartBackend.ice_pack_option_amount.doubleValue(), cartBackend.currency, CoreApplication.locale));
                    holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.smoke));
                }
                // This runs only for paid support. A free cart leaves the switch's enabled state
                // and info icon as they were.
                if (isIcePackRequired()) {
                    holder.infoIcon.setVisibility(View.GONE);
                    holder.switchView.setEnabled(false);
                } else {
                    holder.infoIcon.setVisibility(View.VISIBLE);
                    holder.switchView.setEnabled(true);
                }
            }
            // CompoundButton.setChecked notifies the change listener when the state flips, so
            // binding can trigger the toggle handler attached in attachListeners.
            holder.switchView.setChecked(cartBackend.ice_pack);
        }
    }


    /**
     * Decides whether the ice pack may not be switched off. Free support is never required.
     * Otherwise the result is false exactly when some price tier's bottles_ceiling is at least the
     * cart's bottle count. Example: ceilings 6 and 12 with 8 bottles finds the 12 tier, so it is
     * not required; 14 bottles finds none, so it is required. Missing merchant, options or prices
     * also give required.
     */
    public final boolean isIcePackRequired() {
        CartBackend cartBackend = CartManager.getCartById(cartId);
        // Free ice packs are never required.
        if (IcePacksBackend.Support.FREE.equals(cartBackend.getIcePackSupportValue())) {
            return false;
        }
        int totalBottles = cartBackend.total_bottle_count;
        // Get the ice pack prices.
        List<IcePacksBackend.Price> icePackPrices =
                cartBackend.merchant == null || cartBackend.merchant.shipping_options == null
                        || cartBackend.merchant.shipping_options.ice_packs == null ? null
                        : cartBackend.merchant.shipping_options.ice_packs.prices;

        IcePacksBackend.Price preferredIcePackPrice = null;
        if (icePackPrices != null) {
            // Sorts the merchant's list in place, so the cart's stored prices stay in
            // byBottlesCeiling order afterwards.
            Collections.sort(icePackPrices, VintageComparators.byBottlesCeiling);
            for (IcePacksBackend.Price price : icePackPrices) {
                if (totalBottles <= price.bottles_ceiling) {
                    preferredIcePackPrice = price;
                    break;
                }
            }
        }

        return preferredIcePackPrice == null || preferredIcePackPrice.bottles_ceiling < totalBottles;
    }

    public IcePackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used as the layout resource to inflate.
        IcePackViewHolder holder = new IcePackViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        attachListeners(holder);
        return holder;
    }

    public void attachListeners(IcePackViewHolder holder) {
        // A tap on the row flips the switch, which then reports through its own listener.
        holder.itemView.setOnClickListener(v -> holder.switchView.toggle());
        holder.switchView.setOnCheckedChangeListener(new CompoundToggleHandler(this, 1));
        // The info icon lets the host open the ice pack info screen.
        holder.infoIcon.setOnClickListener(v -> listener.onDismissed());
    }

    /**
     * Looks up the info icon, price text and switch once, so binding does no view lookups.
     */
    public static class IcePackViewHolder extends RecyclerView.ViewHolder {
        public final ImageView infoIcon;

        public final TextView priceText;
        public final SwitchCompat switchView;

            public IcePackViewHolder(View view) {
                super(view);
                infoIcon = view.findViewById(R.id.ice_pack_info);
                priceText = view.findViewById(R.id.ice_pack_price);
                switchView = view.findViewById(R.id.ice_pack_switch);
            }
    }
}
