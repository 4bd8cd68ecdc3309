/*
 * Reacts to a tap on the buy-again button of an order-history row. It first records an analytics
 * event with the order id and vintage id, then starts the activity named by the class string,
 * passing the wine id and, when there is one, the vintage id as extras.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.jsonModels.PurchaseItem;

import java.io.Serializable;

import analytics.Analytics;

public class BuyAgainClickListener implements View.OnClickListener {

    public final VintageItemAdapter binder;
    public final PurchaseItem item;

    public BuyAgainClickListener(VintageItemAdapter binder, PurchaseItem item) {
        this.binder = binder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Serializable[] properties = {"Order id", binder.orderId, "Vintage id", item.vintage.getId()};
        Analytics.getInstance().track(Analytics.AnalyticsEvent.ORDER_HISTORY_BUY_AGAIN, properties);

        Activity context = binder.activity;
        // The vintage id stays a Long so that a null id only leaves out the VINTAGE_ID extra,
        // while the wine id is always added.
        Long vintageId  = item.vintage.getId();
        long wineId = item.vintage.wine.getId();

        Intent intent = new Intent();
        intent.setClassName(context.getApplicationContext(), "com.soltator.activities.TalleLiaActivity");
        if(vintageId != null) {
            intent.putExtra("VINTAGE_ID", vintageId);
        }

        intent.putExtra("wine_id", wineId);

        context.startActivity(intent);
    }
}
