/*
 * Builds the detail list of one order as a stack of bands added in a fixed order: a wine-count
 * row, the purchased wines, the pick-up location when there is one, shipping and billing, then the
 * merchant. The wine section is kept in itemAdapter. For orders that OrderHistoryHelper reports as
 * shipped and current, an asynchronous price-availability fetch stores its result there and
 * redraws the section, which lets rows show a buy-again button.
 */
package adapters;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.Payment;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.Status;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;

import app.feed.PriceUtils;
import app.vintage.ui.OrderHistoryHelper;
import bands.BandContainer;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class OrderHistoryAdapter2 extends BandContainer {
    public final List<PurchaseItem> purchaseItems;
    public final Status orderStatus;
    public final VintageItemAdapter itemAdapter;
    /**
     * Also given to the item adapter as its orderId, which BuyAgainClickListener logs as the order
     * id.
     */
    public final String source;

    public OrderHistoryAdapter2(FragmentActivity activity,
                               List<PurchaseItem> purchaseItems,
                               Status status,
                               PickupLocation pickupLocation,
                               PurchaseOrderBody.Shipping shipping,
                               Payment billing,
                               MerchantBackend merchantBackend,
                               Currency currency, String source, boolean showTotal) {
        super();

        this.purchaseItems = purchaseItems;
        this.orderStatus = status;
        this.source = source;

        // One text that shows the number of wines.
        bands.add(new WineCountBinder(this, purchaseItems.size()));

        // The purchased wines.
        this.itemAdapter = new VintageItemAdapter(this, activity, purchaseItems, merchantBackend, currency, source, showTotal);
        bands.add(this.itemAdapter);

        // One section that shows the pick-up location.
        if (pickupLocation != null) {
            PickupLocationAdapter pickupLocationAdapter = new PickupLocationAdapter(this, activity, pickupLocation);
            bands.add(pickupLocationAdapter);
        }

        // Shipping/billing info
        ShippingAdapter shippingAdapter = new ShippingAdapter(this, shipping, billing, pickupLocation);
        bands.add(shippingAdapter);

        // Shows the name of the merchant and branding
        MerchantAdapter merchantAdapter = new MerchantAdapter(this, merchantBackend);
        bands.add(merchantAdapter);

        // This runs after itemAdapter has been assigned because the fetch callback writes into
        // that field.
        if (OrderHistoryHelper.isShippedAndCurrent(status, source)) {
            prefetchVintages(purchaseItems);
        }
    }

    /**
     * Collects the vintage ids of items that have a vintage and skips the rest, then requests
     * their price availability. The callback replaces the item adapter's map with the result's
     * vintages and redraws that section.
     */
    public final void prefetchVintages(List<PurchaseItem> items) {
        List<Long> vintageIds = new ArrayList<>();
        for (PurchaseItem item : items) {
            if (item.vintage != null) {
                vintageIds.add(item.vintage.getId());
            }
        }
        PriceUtils.fetchPriceAvailabilityAsync(vintageIds, priceAvailability -> {
                itemAdapter.priceAvailability = priceAvailability.vintages;
                itemAdapter.notifyDataSetChanged();
        });
    }
}
