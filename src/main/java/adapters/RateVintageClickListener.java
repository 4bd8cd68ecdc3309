/*
 * Opens vintage details when the content area of an order-history row is tapped. It sets up a
 * VintageDetailsLauncher with the item's vintage id, the row's wine image as the shared view, the
 * merchant id if the section has a merchant, and the order-history screen as origin, then launches
 * it.
 */
package adapters;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.PurchaseItem;

import app.feed.AnalyticsScreen;
import app.feed.CartHelper;
import app.feed.VintageDetailsLauncher;

public class RateVintageClickListener implements View.OnClickListener {
    public final VintageItemAdapter binder;
    public final PurchaseItem item;
    public final CartHelper.CartItemViewHolder holder;

    public RateVintageClickListener(VintageItemAdapter binder, PurchaseItem item, CartHelper.CartItemViewHolder holder) {
        this.binder = binder;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = binder.activity;
        VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(activity);
        // VintageItemAdapter attaches this listener only to items that have a vintage, so the
        // vintage read here is not null.
        vintageDetailsLauncher.setVintageId(item.vintage.getId());
        vintageDetailsLauncher.sharedView = holder.wineImage;
        vintageDetailsLauncher.merchantId = binder.merchant != null ? binder.merchant.getId() : null;
        vintageDetailsLauncher.fromScreen = AnalyticsScreen.ORDER_HISTORY;
        vintageDetailsLauncher.openVintageDetails();
    }
}
