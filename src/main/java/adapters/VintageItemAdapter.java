/*
 * Shows the purchased wines of one order as a section inside OrderHistoryAdapter2, with one
 * cart-style row per PurchaseItem. Each bind first resets the reused holder. It then fills the
 * image, winery, wine name with year, bottle count and type, and a price: the item total or unit
 * price times count, depending on showTotal. Tapping a row that has a vintage opens vintage
 * details through RateVintageClickListener. The buy-again button depends on priceAvailability,
 * which the owning adapter fills after construction before it triggers a redraw.
 */
package adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;

import soltator.database.DatabaseHelper;
import app.feed.CartHelper;
import app.feed.ImageStyles;
import app.feed.PriceUtils;
import app.vintage.ui.OrderHistoryHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import sections.SectionAdapter;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public class VintageItemAdapter extends SectionAdapter {
    /**
     * The caller's list is stored as it is, not copied, and getItemCount reads its size on every
     * call.
     */
    public final List<PurchaseItem> items;
    public final MerchantBackend merchant;
    public final Currency currency;
    public final String orderId;
    public final boolean showTotal;
    public final FragmentActivity activity;
    /**
     * Keyed by vintage id. It stays null until the prefetch callback in OrderHistoryAdapter2
     * assigns it, and no buy-again button is shown while it is null.
     */
    public Map<Long, PriceAvailabilityBackend> priceAvailability;

    /**
     * The owning OrderHistoryAdapter2 is passed to SectionAdapter as the scheduler; orderId is the
     * value BuyAgainClickListener logs with its event.
     */
    public VintageItemAdapter(OrderHistoryAdapter2 scheduler, FragmentActivity activity, List<PurchaseItem> purchaseItems,
                              MerchantBackend merchantBackend, Currency currency, String orderId,
                              boolean showTotal) {
        super(scheduler);
        this.activity = activity;
        this.items = purchaseItems;
        this.merchant = merchantBackend;
        this.currency = currency;
        this.orderId = orderId;
        this.showTotal = showTotal;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_binder, parent, false);
        return new CartHelper.CartItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        final CartHelper.CartItemViewHolder holder = (CartHelper.CartItemViewHolder)rawHolder;
        // The view is reused, so reset everything to its default state first.
        holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        holder.invalidImage.setVisibility(View.GONE);
        holder.wineCount.setVisibility(View.GONE);
        holder.wineryName.setText("");
        holder.wineName.setText("");
        // The two bottle texts are reset to visible while the optional parts are hidden; the count
        // text is always filled below.
        holder.bottleCountText.setVisibility(View.VISIBLE);
        holder.bottleAmountText.setVisibility(View.VISIBLE);
        holder.bottleCountText.setText("");
        holder.bottleType.setText("");
        holder.discountFromPrice.setVisibility(View.GONE);
        holder.promoMessage.setVisibility(View.GONE);
        holder.notAvailable.setVisibility(View.GONE);
        holder.availableAt.setVisibility(View.GONE);
        holder.removeButton.setVisibility(View.GONE);
        holder.bottleCountButton.setVisibility(View.GONE);
        holder.buyAgainButton.setVisibility(View.GONE);
        holder.itemTotal.setText("");

        final PurchaseItem item = items.get(position);
        // Without a vintage the listener is cleared, so a reused holder does not keep the click
        // target of the previous item.
        if (item.vintage != null) {
            holder.contentContainer.setOnClickListener(new RateVintageClickListener(this, item, holder));
        } else {
            holder.contentContainer.setOnClickListener(null);
        }
        Uri itemImageUri = OrderHistoryHelper.getItemImageUri(item);
        // A null URI leaves the placeholder set during the reset; the same placeholder is used
        // while loading and on failure.
        if (itemImageUri != null) {
            RequestCreator imageRequest = Picasso.get().load(itemImageUri);
            imageRequest.placeholder(R.drawable.thumbnail_placeholder);
            imageRequest.error(R.drawable.thumbnail_placeholder);
            imageRequest.noFade();
            imageRequest.fit();
            imageRequest.centerInside();
            imageRequest.transform(ImageStyles.getTransformList());
            imageRequest.into(holder.wineImage, null);
        }
        if (item.vintage != null && item.vintage.wine != null) {
            Winery winery = item.vintage.wine.winery;
            if (winery != null) {
                holder.wineryName.setText(winery.getName());
            }
            final WineBackend wine = item.vintage.wine;
            holder.wineName.setText(wine.getName());
            String vintageYear = item.vintage.getYear();

            // The name just set is read back and the year is added after one space, so a name X
            // and year 2015 give "X 2015"; a null or empty year leaves the name unchanged.
            StringBuilder builder = new StringBuilder();
            builder.append(holder.wineName.getText());
            if (!TextUtils.isEmpty(vintageYear)) {
                builder.append(" " + vintageYear);
            }

            holder.wineName.setText(builder.toString());

        }
        holder.bottleCountText.setText(Integer.toString(item.bottleCount));

        // The bottle type comes from the local volume table, looked up by the listing's bottle
        // type id; with no listing, no price or no matching row, the text stays empty.
        if (item.price_listing != null && item.price_listing.getPrice() != null) {
            final Volume volume = DatabaseHelper.getVolumeDao2().load(item.price_listing.getPrice().getBottle_type_id());
            if (volume != null) {
                holder.bottleType.setText(volume.getName());
            }
        }

        // Total mode needs total_amount and unit mode needs unit_price, and both modes need a
        // currency. In unit mode the price is unit_price times unit_count, so 12.50 × 3 gives
        // 37.50, which is converted to double before locale formatting.
        if (currency != null && (!showTotal && item.unit_price != null || showTotal && item.total_amount != null)) {
            double amount = showTotal ? item.total_amount.doubleValue() :
                    item.unit_price.multiply(BigDecimal.valueOf(item.unit_count)).doubleValue();
            String priceText = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(amount, currency, CoreApplication.locale);
            holder.itemTotal.setText(priceText);
        }
        // The button appears only when the availability map has an entry for this vintage, the
        // wine id is positive and the backend price is above zero.
        if (priceAvailability != null && item.vintage != null && priceAvailability.get(item.vintage.getId()) != null) {
            if (item.vintage.wine != null &&
                    item.vintage.wine.getId() > 0 && PriceUtils.getBackendPrice(priceAvailability.get(item.vintage.getId())) > 0) {
                // INVISIBLE keeps the remove button's space in the layout, which GONE would not.
                holder.removeButton.setVisibility(View.INVISIBLE);
                holder.buyAgainButton.setVisibility(View.VISIBLE);
                holder.buyAgainButton.setOnClickListener(new BuyAgainClickListener(this, item));
            }
        }
    }
}
