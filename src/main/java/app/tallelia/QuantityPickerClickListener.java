/*
 * Click handler that opens QuantityPickerBottomSheetActivity from the stored activity. It passes
 * the vintage id as both the vintage and the requested vintage, plus a source page name. The
 * checkout price, merchant id and origin screen are added only when present, and show_change and
 * hide_checkout are both false.
 */
package app.tallelia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import app.feed.AnalyticsScreen;
import app.feed.PageNames;

public class QuantityPickerClickListener implements View.OnClickListener {

    public final FragmentActivity activity;
    public final CheckoutPriceBackend checkoutPrice;
    public final long vintageId;
    public final MerchantBackend merchant;
    public final AnalyticsScreen fromScreen;
    public final int sourceId;

    public QuantityPickerClickListener(
            VintageCardViewHolder vintageCardViewHolder,
            FragmentActivity activity,
            CheckoutPriceBackend checkoutPrice,
            long vintageId,
            MerchantBackend merchant,
            AnalyticsScreen fromScreen,
            int sourceId
    ) {
        this.activity = activity;
        this.checkoutPrice = checkoutPrice;
        this.vintageId = vintageId;
        this.merchant = merchant;
        this.fromScreen = fromScreen;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        Activity activity = this.activity;
        CheckoutPriceBackend checkoutPrice = this.checkoutPrice;
        long vintageId = this.vintageId;
        // merchant must be non-null, since getId is called on it directly; only the returned id
        // may be null.
        Long merchantId = merchant.getId();
        AnalyticsScreen fromScreen = this.fromScreen;
        int sourceId = this.sourceId;
        // A sourceId of 0 maps to "Unknown"; any other id is looked up with PageNames.getPageName.
        String sourceString = sourceId != 0 ? PageNames.getPageName(sourceId) : "Unknown";

        Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
        intent.putExtra("source_string", sourceString);
        if (fromScreen != null) {
            intent.putExtra("from_screen", fromScreen);
        }
        intent.putExtra("vintage_id", vintageId);
        // The same id goes under both keys, so the picker treats the shown vintage as the
        // requested one.
        intent.putExtra("requested_vintage_id", vintageId);
        // Optional extras are left out when null rather than written as null.
        if (checkoutPrice != null) {
            intent.putExtra("checkout_price", checkoutPrice);
        }
        if (merchantId != null) {
            intent.putExtra("merchant", merchantId);
        }
        intent.putExtra("show_change", false);
        intent.putExtra("hide_checkout", false);
        activity.startActivity(intent);
    }

}
