/*
 * Logs an analytics event, then opens the explore results screen filtered to the cart's merchant.
 */
package app.elbevik;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;

/**
 * Click listener for the "more wines from this merchant" link.
 */
public class MerchantLinkClickListener implements View.OnClickListener {
    public final MerchantSection holder;

    public MerchantLinkClickListener(MerchantSection holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.CART_BUTTON_BROWSER_MERCHANT);
        Intent in = new Intent();
        // The activity is addressed by class name inside the host's own package. merchant_id is
        // read from the section's backend when the link is clicked, not when the listener is
        // created.
        in.setClassName(holder.hostActivity.getPackageName(), "com.soltator.activities.ExploreResultsActivity");
        in.putExtra("merchant_id", holder.backend.merchant_id);
        holder.hostActivity.startActivity(in);
    }

}
